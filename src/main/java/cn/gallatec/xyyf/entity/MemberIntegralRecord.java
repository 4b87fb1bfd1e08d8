/*
 * Row per uid and day in member_integral_record. This mapping declares no unique constraint on
 * that pair, and the id must be assigned before saving.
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
 * 用户每日积分领取记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_integral_record")
@Data
public class MemberIntegralRecord implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "day")
    private String day;
}
