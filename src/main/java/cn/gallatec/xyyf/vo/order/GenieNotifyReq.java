/*
 * Payment notification from the smart speaker platform: the raw content string and its signature.
 */
package cn.gallatec.xyyf.vo.order;

import lombok.Data;

/**
 * 天猫精灵支付通知
 */
@Data
public class GenieNotifyReq {

    private String content;

    private String sign;
}
