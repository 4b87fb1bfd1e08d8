/*
 * Lesson endpoints under /lesson: list the lessons of a course, fetch a lesson with its course,
 * read star counts, fetch a single lesson or the current lesson, and record or reward video
 * watching. Every handler delegates to LessonService and returns its ApiResult unchanged. The uid
 * header identifies the caller everywhere except the single-lesson lookup. The Swagger annotations
 * only document the parameters and do not enforce them.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonVideoRecord;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.LessonService;
import cn.gallatec.xyyf.vo.LessonListVO;
import cn.gallatec.xyyf.vo.LessonNodeStarVO;
import cn.gallatec.xyyf.vo.LessonStepCouLessVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "课相关接口")
@RequestMapping("/lesson")
@RestController
public class LessonController {

    @Autowired
    LessonService lessonService;

    @ApiOperation(value = "课列表",notes = "根据课程id获取课信息")
    @ApiImplicitParams(
            @ApiImplicitParam(paramType = "query", name = "courseId",  required=true, dataType = "integer")
    )
    @GetMapping
    public ApiResult<LessonListVO> getLessonByCourse(@RequestHeader("uid") String uid, Long courseId, String channel) {
        // The service takes courseId first and uid second, the reverse of this handler's order;
        // their different types keep a swap from compiling.
        return lessonService.findLessonObj(courseId, uid, channel);
    }

    @ApiOperation(value = "获取课程和课对象",notes = "根据课id获取课信息")
    @ApiImplicitParams(value = {
        @ApiImplicitParam(paramType = "query", name = "lessonId",  required=true, dataType = "integer")
    })
    @GetMapping("/lessonAndCourse")
    public ApiResult<LessonStepCouLessVO> getLessonAndCourse(@RequestHeader("uid") String uid, Long lessonId) {
        return lessonService.getLessonAndCourse(uid, lessonId);
    }

    @ApiOperation(value = "获取课对应的星星数",notes = "根据课id获取星星数量")
    @ApiImplicitParams(
            @ApiImplicitParam(paramType = "query", name = "lessonId",  required=true, dataType = "integer")
    )
    @GetMapping("/lessonNodeStar")
    public ApiResult<LessonNodeStarVO> getLessonNodeStar(@RequestHeader("uid") String uid, Long lessonId) {
        return lessonService.getLessonNodeStar(uid, lessonId);
    }



    /**
     * Literal paths such as /lessonAndCourse, /lessonNodeStar and /getCurrentLesson, and the
     * /step, /content and /stepInfo GETs in LessonStepController under the same prefix, are more
     * specific than this pattern and win. Any other segment lands here and must convert to Long,
     * or the request fails with a 400.
     */
    @ApiOperation(value = "获取课信息",notes = "根据课id获取课信息")
    @ApiImplicitParams(
            @ApiImplicitParam(paramType = "path", name = "lessonId",  required=true, dataType = "integer")
    )
    @GetMapping("/{lessonId}")
    public ApiResult<Lesson> lesson(@PathVariable("lessonId") Long lessonId){
        // Only lessonId reaches the service; no caller identity is passed.
        return lessonService.findLesson(lessonId);
    }

    @ApiOperation(value = "获取当前课信息",notes = "根据课程id获取当前课")
    @ApiImplicitParams(
            @ApiImplicitParam(paramType = "query", name = "courseId",  required=true, dataType = "integer(32)")
    )
    @GetMapping("/getCurrentLesson")
    public ApiResult<Lesson> getCurrentLesson(@RequestHeader("uid") String uid, Long courseId) {
        return lessonService.getCurrentLesson(uid, courseId);
    }

    //-------------------------视频课相关的接口------------------------

    /**
     * 记录视频信息
     */
    @PostMapping("/video/record")
    public ApiResult record(@RequestBody LessonVideoRecord lessonVideoRecord, @RequestHeader(name = "uid") String uid) {
        // The header uid replaces any uid in the JSON body, so the record handed to the service
        // carries the caller's uid whatever the body sent.
        lessonVideoRecord.setUid(uid);
        return lessonService.videoRecord(lessonVideoRecord);
    }

    /**
     * 奖励
     * @param lessonVideoRecord
     * @return ApiResult
     */
    @PostMapping("/reward")
    public ApiResult reward(@RequestBody LessonVideoRecord lessonVideoRecord, @RequestHeader(name = "uid") String uid) {
        // As with video recording, the reward request is stamped with the header uid before the
        // service sees it.
        lessonVideoRecord.setUid(uid);
        return lessonService.reward(lessonVideoRecord);
    }


}
