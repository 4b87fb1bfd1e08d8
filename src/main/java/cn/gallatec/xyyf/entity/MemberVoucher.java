/*
 * A voucher a user holds, with code, price, expiry and status. The id must be assigned before
 * saving.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;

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
 * 用户领取的卡券
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_voucher")
@Data
public class MemberVoucher implements Serializable {

    @Id
    private Long id;

    @Column(name = "code")
    private String code;

    @Column(name = "uid")
    private String uid;

    @Column(name = "price")
    private Long price;

    @Column(name = "end_time")
    private Date endTime;

    /**
     * Initialised to NORMAL, so a new instance is not null here unless cleared, and dynamic insert
     * then always writes it.
     */
    @Column(name = "status")
    private BaseStatusEnum status = BaseStatusEnum.NORMAL;

    /**
     * If left null, the database default fills it.
     */
    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;
}
