/*
 * Declares paging, updating, saving and deleting course recommendations; delete takes only the
 * record id.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CourseRecommend;
import cn.gallatec.xyyf.result.ApiResult;

public interface CmsCourseRecommendService {
  ApiResult list(CourseRecommend courseRecommend, Integer pageNum, Integer pageSize);

  ApiResult update(CourseRecommend courseRecommend);

  ApiResult save(CourseRecommend courseRecommend);

  ApiResult delete(Long id);
}
