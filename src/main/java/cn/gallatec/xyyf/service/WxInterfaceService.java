/*
 * Declares a video-channel access-token getter and an order lookup, both returning raw strings.
 */
package cn.gallatec.xyyf.service;

/**
 * 微信视频号接口
 */
public interface WxInterfaceService {

    String getSphAccessToken();

    String orderInfo(String orderId);
}
