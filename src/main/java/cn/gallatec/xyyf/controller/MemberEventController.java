/*
 * Saves a user-event relation: the POST handler writes the caller's uid from the request header
 * into the MemberEventReq body and hands it to MemberEventService.saveEvent, returning that result
 * unchanged.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.MemberEvent;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberEventService;
import cn.gallatec.xyyf.vo.MemberEventReq;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户-事件关系
 *
 */
@RequestMapping("/member/event")
@RestController
public class MemberEventController {
    @Autowired
    private MemberEventService memberEventService;

    @PostMapping
    public ApiResult<MemberEvent> add(@RequestBody MemberEventReq memberEventReq, @RequestHeader("uid")String uid) {
        // Overwrites any uid in the body, so the event is always recorded for the header's user.
        memberEventReq.setUid(uid);
        return memberEventService.saveEvent(memberEventReq);
    }
}
