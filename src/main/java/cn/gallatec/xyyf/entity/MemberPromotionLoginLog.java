/*
 * Login record for a promotion user, with one uid and one PromotionTypeEnum per row. The id must
 * be assigned before saving.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.PromotionTypeEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 促销用户登录记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_promotion_login_log")
@Data
public class MemberPromotionLoginLog implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "type")
    private PromotionTypeEnum type;
}
