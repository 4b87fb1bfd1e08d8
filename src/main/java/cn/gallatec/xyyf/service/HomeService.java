/*
 * Declares home page assembly for a user and grade, plus integral lookup, message and course count
 * refreshes, and study record updates.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.entity.StudyRecord;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.HomeVO;

public interface HomeService {

  /**
   * parentRecommendVersion is passed as a plain string alongside the grade.
   */
  ApiResult<HomeVO> home(String uid, GradeEnum gradeEnum, String parentRecommendVersion);

  ApiResult getIntegral(String uid);

  ApiResult refreshMessageCount(String uid);

  ApiResult refreshCourseCount(String uid, Category category);

  ApiResult updateStudyRecord(StudyRecord studyRecord);
}
