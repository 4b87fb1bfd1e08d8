/*
 * Handles the member side of race answering under /kt/question. Each endpoint reads the caller's
 * identity from the required uid header, then hands off to QuestionService: answer records one
 * answer, submit ends a race for the caller, and mistakeBook pages through the caller's wrong
 * answers. A request without the uid header is rejected by Spring before any service call.
 */
package cn.gallatec.xyyf.controller.kt;

import cn.gallatec.xyyf.entity.kt.MemberQuestionResult;
import cn.gallatec.xyyf.entity.kt.MemberRaceResult;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.kt.QuestionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>题库Controller</p>
 *
 */
@Api(tags = "赛事问答相关接口")
@RestController
@RequestMapping("/kt/question")
public class QuestionController {

    /**
     * Shared by all three endpoints.
     */
    @Autowired
    private QuestionService questionService;

    /**
     * <p>答题</p>
     * @param uid
     * @param memberQuestionResult
     * @return
     */
    @ApiOperation(value = "答题", notes = "答题接口")
    @PostMapping
    public ApiResult<MemberQuestionResult> answer(@RequestHeader("uid") String uid, @RequestBody MemberQuestionResult memberQuestionResult) {
        // Overwrites any uid sent in the body, so a client can only answer as the identity in its
        // header.
        memberQuestionResult.setUid(uid);
        return questionService.answer(memberQuestionResult);
    }

    /**
     * <p>赛事提交</p>
     * @param uid
     * @param memberQuestionResult
     * @return
     */
    @ApiOperation(value = "提交赛事", notes = "赛事提交接口")
    @PostMapping("/submit")
    public ApiResult<MemberRaceResult> submit(@RequestHeader("uid") String uid, @RequestBody MemberQuestionResult memberQuestionResult) {
        // Only raceId is read from the posted body; every other field of the object is ignored,
        // and the uid comes from the header.
        return questionService.submit(uid, memberQuestionResult.getRaceId());
    }

    /**
     * <p>获取我的错题信息</p>
     * @param uid
     * @param memberQuestionResult
     * @param pageNo
     * @param pageSize
     * @return
     */
    @ApiOperation(value = "错题本", notes = "获取我的错题信息")
    @ApiImplicitParams({
            // Swagger documentation only; the listed grade values are not checked by this code at
            // runtime.
            @ApiImplicitParam(paramType = "query", name = "grade", required = true, dataType = "String", allowableValues = "FIRSTGRADE,SECONDGRADE,THIRDGRADE,FOURTHGRADE,FIFTHGRADE,SIXTHGRADE")
    })
    @GetMapping("/mistakeBook")
    public ApiResult<OnePage> mistakeBook(@RequestHeader("uid") String uid, MemberQuestionResult memberQuestionResult, Integer pageNo, Integer pageSize) {
        // Same overwrite as in answer, so the mistake book is scoped to the header identity even
        // if a uid query parameter is sent.
        memberQuestionResult.setUid(uid);
        return questionService.mistakeBook(memberQuestionResult, pageNo, pageSize);
    }
}
