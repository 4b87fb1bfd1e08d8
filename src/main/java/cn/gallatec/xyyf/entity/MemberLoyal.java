/*
 * Marker table member_loyal with one uid per row; the row's presence is its only data. The id has
 * no generator, so it must be assigned.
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
 * 忠实用户
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_loyal")
@Data
public class MemberLoyal implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;
}
