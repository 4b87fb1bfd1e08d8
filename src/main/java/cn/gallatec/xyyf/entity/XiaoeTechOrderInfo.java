/*
 * JPA entity recording a synced order. It holds the local order id, a separate third-party order
 * id, the buyer's mobile number, the product id, the user uid and the title. The full source order
 * is kept as text.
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
 * 小鹅通订单同步记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "xiaoe_tech_order_info")
@Data
public class XiaoeTechOrderInfo implements Serializable {

    @Id
    private Long id;

    @Column(name = "order_id")
    private String orderId;

    @Column(name = "third_part_order_id")
    private String thirdPartOrderId;

    @Column(name = "mobile_no")
    private String mobileNo;

    @Column(name = "product_id")
    private String productId;

    /**
     * A plain string column with no mapped relation to a user entity.
     */
    @Column(name = "uid")
    private String uid;

    @Column(name = "title")
    private String title;

    /**
     * 小鹅通原始订单 JSON
     */
    @Column(name = "order_info", columnDefinition = "text")
    private String orderInfo;
}
