/*
 * Backs the mistake book: one GET pages through the caller's recorded answers, filtered by fields
 * bound from query parameters, and one POST submits a new answer. Each handler writes the header
 * uid into its request object before calling MemberQuestionResultService.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.MemberQuestionResult;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberQuestionResultService;
import cn.gallatec.xyyf.vo.WareAnswerVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 用户答题记录表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/questionResult")
public class MemberQuestionResultController {

    @Autowired
    private MemberQuestionResultService memberQuestionResultService;

    /**
     * The MemberQuestionResult argument is built from query parameters and serves as a filter. Its
     * uid is replaced by the header value, so the query cannot target another user. pageNum and
     * pageSize may be null and are passed through as given.
     */
    @GetMapping("/mistakeBook")
    public ApiResult getMistakeBook(@RequestHeader("uid") String uid, MemberQuestionResult memberQuestionResult,
                                    Integer pageNum, Integer pageSize) {
        memberQuestionResult.setUid(uid);
        return memberQuestionResultService.getMemberResult(memberQuestionResult, pageNum, pageSize);
    }

    @PostMapping("/mistakeBookAnswer")
    public ApiResult mistakeBookAnswer(@RequestHeader("uid") String uid, @RequestBody WareAnswerVO wareAnswerVO) {
        // The header uid replaces any uid in the WareAnswerVO body before the answer is handed to
        // the service.
        wareAnswerVO.setUid(uid);
        return memberQuestionResultService.mistakeBookAnswer(wareAnswerVO);
    }
}
