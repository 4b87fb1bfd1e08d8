/*
 * Created order details returned to the client, with the price as a Long.
 */
package cn.gallatec.xyyf.vo.order;

import lombok.Data;

/**
 * 创建订单结果（价格单位：分）
 */
@Data
public class CreateOrderResp {

    private String orderId;

    private Long price;

    private Long pid;

    private String title;
}
