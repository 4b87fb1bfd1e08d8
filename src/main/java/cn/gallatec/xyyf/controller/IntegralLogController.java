/*
 * Returns the calling user's points records through a single GET on /integral. The user comes from
 * the required uid header and is passed to IntegralLogService.list with no paging or filters.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.MemberIntegralRecord;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.IntegralLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/integral")
@RestController
public class IntegralLogController {
    @Autowired
    private IntegralLogService integralLogService;

    @GetMapping
    public ApiResult<MemberIntegralRecord> list(@RequestHeader("uid") String uid) {
        return integralLogService.list(uid);
    }
}
