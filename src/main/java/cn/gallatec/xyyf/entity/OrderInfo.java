/*
 * Payment order keyed by an orderId string the caller supplies. It links a uid to a product with a
 * price, a pay type, payment and sync status, a source channel and third-party identifiers.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.enums.SyncStatusEnum;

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
 * 订单
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "order_info")
@Data
public class OrderInfo implements Serializable {

    /**
     * No generator; orderId must be set before persist, and it is a String, unlike the Long ids
     * elsewhere.
     */
    @Id
    @Column(name = "order_id")
    private String orderId;

    @Column(name = "uid")
    private String uid;

    /**
     * productId is a plain column. Title and price are held on the order itself, so they keep the
     * values written when the order was created.
     */
    @Column(name = "product_id")
    private Long productId;

    @Column(name = "title")
    private String title;

    /**
     * 价格（分）
     */
    @Column(name = "price")
    private Long price;

    @Column(name = "type")
    private PayTypeEnum type;

    @Column(name = "pay_status")
    private PayStatusEnum payStatus;

    @Column(name = "sync_status")
    private SyncStatusEnum syncStatus;

    /**
     * 渠道编号
     */
    @Column(name = "source")
    private String source;

    @Column(name = "third_part_order_id")
    private String thirdPartOrderId;

    @Column(name = "purchase_token")
    private String purchaseToken;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
