package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CategoryCourse;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * Category course service; list, save and update serve admin work, and the other calls are per
 * user.
 */
public interface CategoryCourseService {
  ApiResult list(CategoryCourse filter, Integer pageNum, Integer pageSize);

  ApiResult save(CategoryCourse categoryCourse);

  ApiResult update(CategoryCourse categoryCourse);

  /**
   * Finds courses under a category for the given user; getVideo takes the uid and a course ware id.
   */
  ApiResult getCourse(String uid,Long categoryId);

  ApiResult getVideo(String uid,Long id);
}
