/*
 * Order push body from the video channel: the order id and a phone number.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

/**
 * 视频号订单推送
 */
@Data
public class SphNotifyReq {

    private String orderId;

    private String telNumber;
}
