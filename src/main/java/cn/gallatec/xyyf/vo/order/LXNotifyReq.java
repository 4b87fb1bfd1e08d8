/*
 * Payment notification fields: merchant and app ids, protocol metadata, a nonce, order numbers,
 * amount, status, time and sign; tradeNo is a Long, and every other field, payFee included, is a
 * string.
 */
package cn.gallatec.xyyf.vo.order;

import lombok.Data;

/**
 * 联想支付通知
 */
@Data
public class LXNotifyReq {

    private String mchId;

    private String appId;

    private String version;

    private String signType;

    private String charSet;

    private String nonce;

    private String mchNo;

    private Long tradeNo;

    private String serialsNo;

    private String payFee;

    private String payStatus;

    private String payTime;

    private String sign;
}
