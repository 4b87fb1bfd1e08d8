/*
 * Purchasable item for a channel, with a price in cents, a day count in addDays, a pay type, an
 * external product code, status and sort order. A price of 2990 is 29.90 in the main unit.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 渠道产品
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "product")
@Data
public class Product implements Serializable {

    /**
     * Caller-assigned key with no generator.
     */
    @Id
    private Long id;

    @Column(name = "channel_code")
    private String channelCode;

    @Column(name = "title")
    private String title;

    /**
     * 价格（分）
     */
    @Column(name = "price")
    private Long price;

    @Column(name = "add_days")
    private Integer addDays;

    @Column(name = "pay_type")
    private PayTypeEnum payType;

    /**
     * 百度产品编号
     */
    @Column(name = "bd_pid")
    private String bdPid;

    @Column(name = "status")
    private BaseStatusEnum status;

    @Column(name = "sort")
    private Integer sort;
}
