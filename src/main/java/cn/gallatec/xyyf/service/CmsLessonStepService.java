package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * Admin service for lesson step wares.
 */
public interface CmsLessonStepService {
  /**
   * The parameter is named Id, with a capital I, unlike getById.
   */
  ApiResult getWare(Long Id);

  ApiResult getById(Long id);


  ApiResult update(LessonStepWare lessonStepWare);

  ApiResult save(LessonStepWare lessonStepWare);
}
