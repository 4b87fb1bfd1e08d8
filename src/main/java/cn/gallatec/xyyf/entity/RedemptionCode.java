/*
 * Redemption code that carries a day count in addDays, grouped by batchNumber and optionally
 * linked to an order string. Status and uid record whether and by whom it was redeemed.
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
 * 兑换码
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "redemption_code")
@Data
public class RedemptionCode implements Serializable {

    @Id
    private Long id;

    @Column(name = "code")
    private String code;

    @Column(name = "order_id")
    private String orderId;

    @Column(name = "add_days")
    private Integer addDays;

    @Column(name = "batch_number")
    private String batchNumber;

    /**
     * NORMAL 未兑换，ABNORMAL 已兑换
     */
    @Column(name = "status")
    private BaseStatusEnum status = BaseStatusEnum.NORMAL;

    /**
     * 兑换用户及兑换时间
     */
    @Column(name = "uid")
    private String uid;

    /**
     * Unlike the other timestamps in this package, this column has no database default, so it
     * stays null unless the caller sets it.
     */
    @Column(name = "gmt_modified")
    private Date gmtModified;
}
