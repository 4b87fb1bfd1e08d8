package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * Admin service for lesson step wares.
 */
public interface CmsLessonStepService {
  /**
   * Returns the ware that the lesson step ware with this id points at.
   */
  ApiResult getWare(Long id);

  ApiResult getById(Long id);


  ApiResult update(LessonStepWare lessonStepWare);

  ApiResult save(LessonStepWare lessonStepWare);
}
