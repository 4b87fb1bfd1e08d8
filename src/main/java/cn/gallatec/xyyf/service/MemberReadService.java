/*
 * Declares member reading features: posting reads, comments, likes, plays, recommendations, hot
 * and personal paged lists, deletion and like checks.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.LikeLog;
import cn.gallatec.xyyf.entity.MemberRead;
import cn.gallatec.xyyf.entity.ReadComment;
import cn.gallatec.xyyf.result.ApiResult;

public interface MemberReadService {
    ApiResult read(MemberRead memberRead);

    ApiResult comment(ReadComment readComment);

    ApiResult likeOrUnlike(LikeLog likeLog);

    ApiResult play(Long readId);

    ApiResult recommend();

    /**
     * The hot list takes a read sample filter plus page number and size.
     */
    ApiResult hot(MemberRead memberRead,Integer pageNum,Integer pageSize);

    /**
     * Deletion takes the uid as well as the read id.
     */
    ApiResult del(Long readId,String uid);

    ApiResult findComment(ReadComment readComment,Integer pageNum,Integer pageSize);

    /**
     * Checks like state using the same LikeLog shape that likeOrUnlike takes.
     */
    ApiResult isLike(LikeLog likeLog);

    ApiResult myRead(String uid,Integer pageNum,Integer pageSize);

}
