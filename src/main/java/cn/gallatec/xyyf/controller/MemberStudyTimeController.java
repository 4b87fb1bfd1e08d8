/*
 * Tracks study time per module as a pair of calls: POST /join when the user enters a module and
 * POST /end when they leave. Both write the header uid into the MemberStudyTimeLog body and return
 * the service's log result.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.MemberStudyTimeLog;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberStudyTimeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "学习时长相关接口")
@RestController
@RequestMapping("/studyTime")
public class MemberStudyTimeController {

    @Autowired
    private MemberStudyTimeService memberStudyTimeService;

    @ApiOperation(value = "进入模块", notes = "进入模块")
    @PostMapping("/join")
    public ApiResult<MemberStudyTimeLog> join(@RequestHeader("uid")String uid, @RequestBody MemberStudyTimeLog memberStudyTimeLog) {
        memberStudyTimeLog.setUid(uid);
        return memberStudyTimeService.join(memberStudyTimeLog);
    }

    @ApiOperation(value = "退出模块", notes = "退出模块")
    @PostMapping("/end")
    public ApiResult<MemberStudyTimeLog> end(@RequestHeader("uid")String uid, @RequestBody MemberStudyTimeLog memberStudyTimeLog) {
        memberStudyTimeLog.setUid(uid);
        return memberStudyTimeService.end(memberStudyTimeLog);
    }
}
