/*
 * Accepts online-time reports and forwards them to MemberOnlineTimeService.addTimeAcc to be
 * accumulated, after dropping reports that are too small.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.MemberOnlineTime;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberOnlineTimeService;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/onlineTime")
@RestController
public class MemberOnlineTimeController {

    @Autowired
    private MemberOnlineTimeService onlineTimeService;

    /**
     * No uid header is read; the body is forwarded as sent. A null timeAcc or one below 1000
     * returns ok without calling the service, e.g. 999 is dropped and 1000 is forwarded.
     */
    @PostMapping
    public ApiResult save(@RequestBody MemberOnlineTime memberOnlineTime) {
        // 累计时长不足1000时不记录
        if (Objects.isNull(memberOnlineTime.getTimeAcc()) || memberOnlineTime.getTimeAcc() < 1000) {return ApiResult.ok();}
        return onlineTimeService.addTimeAcc(memberOnlineTime);
    }
}
