/*
 * Pairs an order reference id with its product id for an order not yet shipped.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

/**
 * 百度未发货订单
 */
@Data
public class BdUnShippingVO {

    private String baiduOrderReferenceId;

    private String productId;
}
