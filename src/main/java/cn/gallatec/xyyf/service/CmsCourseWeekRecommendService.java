/*
 * Declares paging weekly course recommendations by a sample filter and updating one record.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CourseWeekRecommend;
import cn.gallatec.xyyf.result.ApiResult;

public interface CmsCourseWeekRecommendService {
  ApiResult list(CourseWeekRecommend courseWeekRecommend, Integer pageNum, Integer pageSize);

  ApiResult update(CourseWeekRecommend courseWeekRecommend);
}
