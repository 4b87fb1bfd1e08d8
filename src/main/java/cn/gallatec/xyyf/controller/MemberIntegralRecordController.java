/*
 * Adds an integral record for the caller: the POST body is an IntegralLog, and the uid header
 * travels beside it to MemberIntegralRecordService.saveIntegralRecord.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.IntegralLog;
import cn.gallatec.xyyf.entity.MemberIntegralRecord;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberIntegralRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/member/integral/record")
@RestController
public class MemberIntegralRecordController {
    @Autowired
    private MemberIntegralRecordService memberIntegralRecordService;

    /**
     * The uid is not written into the IntegralLog; it goes to the service as a separate argument,
     * so the service decides how the two are combined.
     */
    @PostMapping
    public ApiResult<MemberIntegralRecord> add(@RequestHeader("uid")String uid, @RequestBody IntegralLog integralLog) {
        return memberIntegralRecordService.saveIntegralRecord(uid, integralLog);
    }
}
