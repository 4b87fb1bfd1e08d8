/*
 * Declares course administration: paging with a sample filter, fetching by id, updating and
 * saving.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.result.ApiResult;

public interface CmsCourseService {
  ApiResult listCourse(Course course, Integer pageNum, Integer pageSize);

  ApiResult getCourse(Long id);

  ApiResult updateCourse(Course course);

  ApiResult saveCourse(Course course);

  /**
   * Takes the same sample filter as listCourse, but with no page arguments.
   */
  ApiResult list(Course course);
}
