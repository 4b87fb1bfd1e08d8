package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonVideoRecord;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.LessonListVO;
import cn.gallatec.xyyf.vo.LessonVO;

/**
 * Lesson service for the client side: content, progress, video records and rewards.
 */
public interface LessonService {


  ApiResult<LessonVO> getLessonByCourse(Long courseId, String uid);

  /**
   * 获取课程里面的内容，包括上次学习的课程
   *
   * @param uid
   * @param lessonId
   * @return
   */
  ApiResult getLessonAndCourse(String uid, Long lessonId);

  /**
   * 获取 课程详情主要是 星星数量，总的星星数量
   * @param uid
   * @param lessonId
   * @return
   */
  ApiResult getLessonNodeStar(String uid,Long lessonId);

  ApiResult<Lesson> findLesson(Long id);

  /**
   * Returns the user's current lesson in a course.
   */
  ApiResult<Lesson> getCurrentLesson(String uid, Long courseId);

  /**
   * 获取
   * 1.上次观看的课程
   * 2.上次学习的课程
   * 3.新的课程
   *
   * @param courseId
   * @param uid
   * @return
   */
  ApiResult<LessonListVO> findLessonObj(Long courseId, String uid, String channelCode);


  /**
   * 视频播放记录，1 表示处理成功，2表示处理失败
   *
   * @param lessonVideoRecord
   * @return
   */
  ApiResult videoRecord(LessonVideoRecord lessonVideoRecord);

  /**
   * 展示观看课程获得的奖励
   * @param lessonVideoRecord
   * @return
   */
  ApiResult reward(LessonVideoRecord lessonVideoRecord);
}
