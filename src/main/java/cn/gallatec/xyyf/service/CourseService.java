/*
 * Declares course queries: all courses for a user, a user's history course for a grade, and
 * unfiltered or category-filtered lists.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.CourseVO;

import java.util.List;

public interface CourseService {
  ApiResult<List<Course>> getAll(String uid);

  /**
   * The result is scoped by both the user uid and the grade enum.
   */
  ApiResult<CourseVO> getHistoryCourse(String uid, GradeEnum gradeEnum);

    ApiResult getCourseAll();

  ApiResult list();

  ApiResult listByCategory(CategoryEnum category);
}
