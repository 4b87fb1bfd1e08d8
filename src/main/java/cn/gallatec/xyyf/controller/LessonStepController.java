/*
 * Lesson-step endpoints share the /lesson prefix with LessonController, so a new path here must
 * not duplicate one there or Spring rejects the ambiguous mapping at startup. The handlers cover
 * listing and reading step content, judging answers, reviews, stars, step completion, and entering
 * and leaving a step, each delegating to LessonStepService. Every POST body (WareAnswerVO,
 * MemberLessonStepResult, MemberLessonStepLog) has its uid replaced by the header value before
 * delegation.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.MemberLessonStepLog;
import cn.gallatec.xyyf.entity.MemberLessonStepResult;
import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.LessonStepService;
import cn.gallatec.xyyf.vo.WareAnswerVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "环节相关接口")
@RequestMapping("/lesson")
@RestController
public class LessonStepController {

    @Autowired
    private LessonStepService lessonStepService;

    /**
     * 根据courseId和lessonId获取环节信息
     */
    @GetMapping("/step")
    public ApiResult lessonStep(@RequestHeader("uid") String uid,Long courseId,Long lessonId, LessonsStepWareTypeEnum type){
        // type is bound from the query string by enum constant name; an absent value reaches the
        // service as null, as do courseId and lessonId.
        return lessonStepService.lessonStep(uid,courseId,lessonId,type);
    }

    @GetMapping("/content")
    public ApiResult content(@RequestHeader("uid") String uid, Long wareId) {
        return lessonStepService.content(uid, wareId);
    }


    /**
     * 提交答案判断
     */
    @RequestMapping(value = "/answerToJudge",method = RequestMethod.POST)
    public ApiResult answerToJudge(@RequestHeader("uid") String uid, @RequestBody WareAnswerVO wareAnswerVO){
        // Setting uid on the VO ties the judged answer to the caller regardless of any uid field
        // in the body.
        wareAnswerVO.setUid(uid);
        return lessonStepService.answerToJudge(wareAnswerVO);
    }
    /**
     * 回顾判断
     */
    @RequestMapping(value = "/reviewAnswerToJudge",method = RequestMethod.POST)
    public ApiResult reviewAnswerToJudge(@RequestHeader("uid") String uid,@RequestBody WareAnswerVO wareAnswerVO){
        wareAnswerVO.setUid(uid);
        return lessonStepService.reviewAnswerToJudge(wareAnswerVO);
    }

    /**
     * 回顾提交
     */
    @RequestMapping(value = "/reviewSubmit",method = RequestMethod.POST)
    public ApiResult reviewSubmit(@RequestHeader("uid") String uid,@RequestBody WareAnswerVO wareAnswerVO){
        wareAnswerVO.setUid(uid);
        return lessonStepService.reviewSubmit(wareAnswerVO);
    }


    /**
     * 加星接口
     */
    @RequestMapping(value = "/addStar",method = RequestMethod.POST)
    public ApiResult addStar(@RequestHeader("uid") String uid, @RequestBody WareAnswerVO wareAnswerVO){
        wareAnswerVO.setUid(uid);
        return lessonStepService.answerToJudge(wareAnswerVO);
    }



    @ApiOperation(value = "完成环节",notes = "完成环节")
    @PostMapping("/stepDone")
    public ApiResult stepDone(@RequestHeader("uid") String uid, @RequestBody MemberLessonStepResult memberLessonStepResult) {
        // Completion stores a MemberLessonStepResult rather than a step log, so it goes through a
        // different service method than /stepEnd.
        memberLessonStepResult.setUid(uid);
        return lessonStepService.memberLessonStepResult(memberLessonStepResult);
    }

    /**
     * Shares the Java name of the /step handler as an overload but maps /stepInfo and takes no
     * uid, so step data is fetched by lessonId and type alone.
     */
    @ApiOperation(value = "环节数据",notes = "获取环节数据")
    @GetMapping("/stepInfo")
    public ApiResult lessonStep(Long lessonId, LessonsStepWareTypeEnum type){
        return lessonStepService.lessonStepInfo(lessonId,type);
    }

    @ApiOperation(value = "进入环节",notes = "进入环节")
    @PostMapping("/stepJoin")
    public ApiResult stepJoin(@RequestHeader("uid") String uid, @RequestBody MemberLessonStepLog memberLessonStepLog) {
        // Entering goes through joinStep and leaving through endStep at /stepEnd; both receive the
        // same MemberLessonStepLog shape with the caller's uid.
        memberLessonStepLog.setUid(uid);
        return lessonStepService.joinStep(memberLessonStepLog);
    }

    @ApiOperation(value = "结束环节",notes = "结束环节")
    @PostMapping("/stepEnd")
    public ApiResult stepEnd(@RequestHeader("uid") String uid,
                             @RequestBody MemberLessonStepLog memberLessonStepLog) {
        memberLessonStepLog.setUid(uid);
        return lessonStepService.endStep(memberLessonStepLog);
    }


}
