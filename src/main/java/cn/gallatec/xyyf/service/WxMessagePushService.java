/*
 * Declares handling of one pushed video-channel order notification.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.SphNotifyReq;

/**
 * 视频号订单推送
 */
public interface WxMessagePushService {

    ApiResult sphMessagePush(SphNotifyReq sphNotifyReq);
}
