/*
 * Accepts message push notifications posted as JSON to /wx/psh and hands each one to
 * WxMessagePushService.sphMessagePush, returning its ApiResult unchanged.
 */
package cn.gallatec.xyyf.controller.order;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.WxMessagePushService;
import cn.gallatec.xyyf.vo.SphNotifyReq;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 视频号消息推送
 **/
@RestController
@RequestMapping("/wx/psh")
public class SphController {

    private static final Logger log = LoggerFactory.getLogger(SphController.class);

    @Autowired
    private WxMessagePushService wxMessagePushService;

    @PostMapping
    public ApiResult messagePush(@RequestBody SphNotifyReq sphNotifyReq) {
        // The request body is passed on without any checks or logging in this controller.
        return wxMessagePushService.sphMessagePush(sphNotifyReq);
    }

}
