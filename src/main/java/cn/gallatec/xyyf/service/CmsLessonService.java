/*
 * Declares lesson administration: listing by course, fetching, saving and updating, filtered
 * paging, and channel-specific operations.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.ChannelLessonInfo;
import cn.gallatec.xyyf.entity.CourseRecLesson;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

public interface CmsLessonService {
  ApiResult listLesson(Long courseId);

  ApiResult getLesson(Long id);

  ApiResult updateLesson(Lesson lesson);

  ApiResult saveLesson(Lesson lesson);

    ApiResult list(Lesson lesson, Integer pageNum, Integer pageSize);

    /**
     * Lists a course's lessons for one channel code and returns them as a typed list.
     */
    ApiResult<List<Lesson>> channelListLesson(Long courseId,String channelCode);

    /**
     * Takes a channel lesson record and returns the same type in its result.
     */
    ApiResult<ChannelLessonInfo> updateLessonFree(ChannelLessonInfo channelLessonInfo);

    ApiResult saveRecommend(CourseRecLesson courseRecLesson);
}
