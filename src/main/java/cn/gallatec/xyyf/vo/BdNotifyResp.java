/*
 * Reply body to a payment notification: a numeric status and a message.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

/**
 * 百度支付通知应答
 */
@Data
public class BdNotifyResp {

    private Integer status;

    private String msg;
}
