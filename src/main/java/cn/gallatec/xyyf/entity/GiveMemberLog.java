/*
 * Maps one record holding only a uid and a channel as text, with no time or duration column.
 */
package cn.gallatec.xyyf.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 赠送会员记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "give_member_log")
@Data
public class GiveMemberLog implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "channel")
    private String channel;
}
