/*
 * Records that a uid holds promotion eligibility, with a creation time the database fills when
 * gmtCreated is null at insert.
 */
package cn.gallatec.xyyf.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 用户促销资格
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_promotion")
@Data
public class MemberPromotion implements Serializable {

    @Id
    private Long id;

    /**
     * This mapping declares no unique constraint on uid, so it does not stop duplicate rows per
     * user.
     */
    @Column(name = "uid")
    private String uid;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;
}
