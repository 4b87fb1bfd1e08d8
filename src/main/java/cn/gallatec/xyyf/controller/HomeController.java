/*
 * Serves the home screen under /home: the landing payload, the caller's points, refreshes of the
 * message and course counters, and study-record updates. Each handler reads the caller from the
 * required uid header, delegates to HomeService and returns its result as is. Only
 * updateStudyRecord copies uid onto the request body; the other handlers pass it as a separate
 * argument.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.entity.StudyRecord;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.HomeService;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "首页相关接口")
@RequestMapping("/home")
@RestController
public class HomeController {
    private static final Logger log = LoggerFactory.getLogger(HomeController.class);
    @Autowired
    private HomeService homeService;

    /**
     * grade is converted from its query string by enum constant name. An unknown name fails
     * binding with a 400, and omitting it passes null to the service.
     */
    @GetMapping
    public ApiResult home(@RequestHeader("uid") String uid, GradeEnum grade, String channel) {
        // Only grade and channel are logged; the uid is not written to the log.
        log.info("home:  grade= {}  channel={}", grade, channel);
        return homeService.home(uid, grade, channel);
    }

    /**
     * 获取首页当前用户的积分
     */
    @GetMapping("/integral")
    public ApiResult getIntegral(@RequestHeader("uid") String uid) {
        return homeService.getIntegral(uid);
    }

    /**
     * 刷新用户消息数量
     */
    @PostMapping("/refreshMessage")
    public ApiResult refreshMessageCount(@RequestHeader("uid") String uid) {
        return homeService.refreshMessageCount(uid);
    }

    /**
     * 刷新课程信息数据
     */
    @PostMapping("/refreshCourse")
    public ApiResult refreshCourse(@RequestHeader("uid") String uid, @RequestBody Category category) {
        return homeService.refreshCourseCount(uid, category);
    }

    @PostMapping("/updateStudyRecord")
    public ApiResult updateStudyRecord(@RequestHeader("uid") String uid,
                                       @RequestBody StudyRecord studyRecord){
        // Replaces any uid in the body with the header value before the record is handed on.
        studyRecord.setUid(uid);
        return homeService.updateStudyRecord(studyRecord);
    }
}
