package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberLessonStepLog;
import cn.gallatec.xyyf.entity.MemberLessonStepResult;
import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.WareAnswerVO;

/**
 * Lesson step service: step answers, star scoring, results and time in a step.
 */
public interface LessonStepService {


  /**
   * @param uid
   * @param courseId
   * @param lessonId
   * @param type         TO_JUDGE = 校验session  答案思路是 正确答案id 和用户的答案id 做校验
   *                     UNITY = 统一校验升星   答案思路是 res1 ~ res3 为3个选项对应结果， 如果 res1 为true，并且 userAnswerId = ware_starId, 则星星 位 3星
   *                     右侧返回数据 为两个字段   rightAnswerId = -1 双方答案对应的， == -0 代表二星，==0 为一星，rightAnswer 为 1 位正确，0 位错误 ，-1为星星点击全部不对
   *                     SCORE = 分值校验 答案思路是* 使用 method对应方法进行回调校验，满分是多少，如果只答对部分得部分分
   *                     右侧返回数据 score 为当前用户体分数
   * @return
   */
  ApiResult lessonStep(String uid, Long courseId, Long lessonId, LessonsStepWareTypeEnum type);


  /**
   * 获取当前课程步骤所有的互动内容
   *
   * @param uid
   * @param wareId
   * @return
   */
  ApiResult content(String uid, Long wareId);

  /**
   * 获取校验结果，因为 校验期间可能需要多次拖拽，所以在最后提交时候新增这一步操作，为答案做校验，实际上是记录拖拽过程
   *
   * @param wareAnswerVO
   * @return
   */
  ApiResult answerToJudge(WareAnswerVO wareAnswerVO);


  /**
   * 复习里面将答案加入中
   *
   * @param wareAnswerVO
   * @return
   */
  ApiResult reviewAnswerToJudge(WareAnswerVO wareAnswerVO);

  /**
   * 到达阶段总结，提交互动题目最终结果，必须进行星星评分，一星 3 星等，是否与 ware 里面记录的星星评分对应
   *
   * @param wareAnswerVO 传过来的数组 就是 最后答案的 wareId 以及对应js星星
   * @return
   */
  ApiResult reviewSubmit(WareAnswerVO wareAnswerVO);

  /**
   * 记录学习结果
   *
   * @param memberLessonStepResult
   * @return
   */
  ApiResult memberLessonStepResult(MemberLessonStepResult memberLessonStepResult);


  /**
   * 组合当前步骤信息，
   *
   * @param lessonId
   * @return locationId 当期定位步骤id
   * @return stepState 当期定位步骤状态，1解锁，2完成，3未解锁
   * @return lessonStepList 课程内步骤数组 ，必须按照默认顺序排列 id  有序，
   * @return finished 是否完成课程(注：默认值为false)
   */
  ApiResult lessonStepInfo(Long lessonId, LessonsStepWareTypeEnum lessonsStepWareType);


  /**
   * 记录进入课程步骤的时间
   *
   * @param memberLessonStepLog
   * @return
   */
  ApiResult joinStep(MemberLessonStepLog memberLessonStepLog);

  /**
   * 记录离开课程步骤的时间
   *
   * @param memberLessonStepLog
   * @return
   */
  ApiResult endStep(MemberLessonStepLog memberLessonStepLog);

}
