/*
 * Serves the caller's history at GET /history: the uid header is passed as-is to
 * MemberHistoryService.getHistoryByUid, and its ApiResult is returned unchanged.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberHistoryService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "图书馆正在学")
@RequestMapping("/history")
@RestController
public class MemberHistoryController {

    @Autowired
    private MemberHistoryService memberHistoryService;


    /**
     * The uid header is required by default, so a request without it is rejected before the
     * service is called.
     */
    @GetMapping
    public ApiResult getHistory(@RequestHeader(name = "uid")String uid) {
        return memberHistoryService.getHistoryByUid(uid);
    }



}
