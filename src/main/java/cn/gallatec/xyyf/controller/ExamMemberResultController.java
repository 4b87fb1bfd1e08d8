/*
 * Exposes exam-answer endpoints under /examResult and hands every request straight to
 * ExamMemberResultService, returning its ApiResult unchanged. Write handlers stamp the caller's
 * uid header onto the JSON-bound entity before delegating. The read handlers take no uid and bind
 * their filters and paging from query parameters.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.ExamMemberResult;
import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamMemberResultService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/examResult")
@RestController
public class ExamMemberResultController {
    @Autowired
    ExamMemberResultService examMemberResultService;

    @PutMapping
    public ApiResult update(@RequestHeader("uid") String uid, @RequestBody ExamMemberResult examMemberResult) {
        // Overwrites any uid sent in the JSON body with the header value, so the entity handed to
        // the service always carries the calling user's uid.
        examMemberResult.setUid(uid);
        return examMemberResultService.update(examMemberResult);
    }

    @PostMapping
    public ApiResult save(@RequestHeader("uid") String uid, @RequestBody ExamMemberResult examMemberResult) {
        examMemberResult.setUid(uid);
        return examMemberResultService.save(examMemberResult);
    }

    /**
     * requestId has no annotation, so Spring binds it from a query or form parameter rather than
     * the body; if it is absent it reaches the service as null.
     */
    @PostMapping("/submit")
    public ApiResult submit(@RequestHeader("uid") String uid, String requestId) {
        return examMemberResultService.submit(uid, requestId);
    }

    /**
     * The ExamQuestion fields, pageNo and pageSize all bind from query parameters, and omitted
     * paging values arrive as null Integers.
     */
    @GetMapping("/statistics")
    public ApiResult statistics(ExamQuestion examQuestion, Integer pageNo, Integer pageSize) {
        return examMemberResultService.statistics(examQuestion, pageNo, pageSize);
    }

    @GetMapping("/getByRequestId")
    public ApiResult<OnePage> getByRequestId(ExamMemberResult examMemberResult, Integer pageNo, Integer pageSize) {
        return examMemberResultService.getByRequestId(examMemberResult, pageNo, pageSize);
    }
}
