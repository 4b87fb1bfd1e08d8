/*
 * Serves exam questions under /examQuestion, delegating every call to ExamQuestionService. Only
 * the GET on the root path reads the uid header. Listing, type lookup, save and update take no
 * caller identity; save and update read a JSON body, while the GET handlers bind an ExamQuestion
 * from query parameters.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamQuestionService;
import cn.gallatec.xyyf.vo.ExamQuestionListVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/examQuestion")
@RestController
public class ExamQuestionController {
    @Autowired
    ExamQuestionService examQuestionService;

    /**
     * The uid header is required by default, so a request without it is rejected by Spring with a
     * 400 before the service runs.
     */
    @GetMapping
    public ApiResult<ExamQuestionListVO> getExamQuestion(@RequestHeader("uid") String uid, ExamQuestion examQuestion) {
        return examQuestionService.getExamQuestion(uid, examQuestion);
    }

    /**
     * pageNo and pageSize are nullable Integers; any default for a missing value is left to the
     * service.
     */
    @GetMapping("/list")
    public ApiResult<ExamQuestion> list(ExamQuestion examQuestion, Integer pageNo, Integer pageSize) {
        return examQuestionService.list(examQuestion, pageNo, pageSize);
    }

    @PutMapping
    public ApiResult update(@RequestBody ExamQuestion examQuestion) {
        return examQuestionService.update(examQuestion);
    }

    @PostMapping
    public ApiResult save(@RequestBody ExamQuestion examQuestion) {
        return examQuestionService.save(examQuestion);
    }

    @GetMapping("/getQuestionType")
    public ApiResult getQuestionType(ExamQuestion examQuestion) {
        return examQuestionService.getQuestionType(examQuestion);
    }
}
