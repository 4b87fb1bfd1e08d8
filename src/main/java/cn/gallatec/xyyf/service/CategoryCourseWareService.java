/*
 * Declares paging, saving and updating course wares, and fetching the wares that belong to one
 * course.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

public interface CategoryCourseWareService {
  ApiResult list(CategoryCourseWare filter, Integer pageNum, Integer pageSize);

  ApiResult save(CategoryCourseWare categoryCourseWare);

  ApiResult update(CategoryCourseWare categoryCourseWare);

  /**
   * Unlike the other methods here, the result type is declared, so callers get a typed list of
   * wares.
   */
  ApiResult<List<CategoryCourseWare>> courseWare(Long courseId);
}
