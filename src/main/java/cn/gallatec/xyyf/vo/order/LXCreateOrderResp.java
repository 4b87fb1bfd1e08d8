/*
 * Order id plus the payment QR code string for the client to display.
 */
package cn.gallatec.xyyf.vo.order;

import lombok.Data;

/**
 * 联想支付订单：订单号与支付二维码
 */
@Data
public class LXCreateOrderResp {

    private String orderId;

    private String qrCode;
}
