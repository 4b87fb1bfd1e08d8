/*
 * Read-aloud endpoints under /read: fetching the lesson, submitting a reading, commenting, liking,
 * playing, the personal, recommended and hot lists, and deletion. The lesson lookup goes to
 * LessonService and everything else to MemberReadService. The handlers only bind input and, for
 * writes and the like check, copy the uid header onto the bound entity.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LikeLog;
import cn.gallatec.xyyf.entity.MemberRead;
import cn.gallatec.xyyf.entity.ReadComment;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.LessonService;
import cn.gallatec.xyyf.service.MemberReadService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 朗读相关接口
 */
@RestController
@RequestMapping("/read")
public class LessonReadController {

    @Autowired
    private LessonService lessonService;

    @Autowired
    private MemberReadService memberReadService;

    /**
     * 查询课信息
     * @param lessonId
     * @return ApiResult
     */
    @GetMapping("/lessonRead")
    public ApiResult<Lesson> lessonRead(Long lessonId){
        // Same lookup as GET /lesson/{lessonId}, but lessonId comes from a query parameter and may
        // arrive as null.
        return lessonService.findLesson(lessonId);
    }

    @PostMapping
    public ApiResult read(@RequestBody MemberRead memberRead, @RequestHeader(name = "uid") String uid) {
        memberRead.setUid(uid);
        return memberReadService.read(memberRead);
    }

    @PostMapping("/comment")
    public ApiResult comment(@RequestBody ReadComment readComment, @RequestHeader(name = "uid") String uid) {
        readComment.setUid(uid);
        return memberReadService.comment(readComment);
    }

    @GetMapping("/comment")
    public ApiResult readComment(ReadComment readComment, Integer pageNo, Integer pageSize) {
        return memberReadService.findComment(readComment, pageNo, pageSize);
    }

    @PostMapping("/like")
    public ApiResult like(@RequestBody LikeLog likeLog, @RequestHeader(name = "uid") String uid) {
        likeLog.setUid(uid);
        return memberReadService.likeOrUnlike(likeLog);
    }

    @GetMapping("/isLike")
    public ApiResult isLike(LikeLog likeLog, @RequestHeader(name = "uid") String uid) {
        // This GET still overwrites the query-bound uid with the header value, so the like check
        // is made for the calling user.
        likeLog.setUid(uid);
        return memberReadService.isLike(likeLog);
    }

    @GetMapping("/play")
    public ApiResult play(Long readId, @RequestHeader(name = "uid") String uid) {
        return memberReadService.play(readId);
    }

    @GetMapping("/my")
    public ApiResult myRead(@RequestHeader(name = "uid") String uid, Integer pageNo, Integer pageSize) {
        return memberReadService.myRead(uid, pageNo, pageSize);
    }

    @GetMapping("/recommend")
    public ApiResult recommend() {
        return memberReadService.recommend();
    }

    @GetMapping("/hot")
    public ApiResult hot(MemberRead memberRead, Integer pageNo, Integer pageSize) {
        return memberReadService.hot(memberRead, pageNo, pageSize);
    }

    @DeleteMapping
    public ApiResult del(Long readId, @RequestHeader("uid") String uid) {
        return memberReadService.del(readId, uid);
    }
}
