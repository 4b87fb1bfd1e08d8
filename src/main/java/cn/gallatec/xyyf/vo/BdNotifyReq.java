/*
 * Payment notification fields, including both order ids, status, amount, timestamp and sign, all
 * held as strings.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

/**
 * 百度支付通知
 */
@Data
public class BdNotifyReq {

    private String baiduOrderReferenceId;

    private String sellerOrderId;

    private String orderStatus;

    private String totalAmount;

    private String timestamp;

    private String sign;
}
