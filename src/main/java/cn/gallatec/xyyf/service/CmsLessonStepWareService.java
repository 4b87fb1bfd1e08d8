/*
 * Declares listing the step wares of a lesson and saving or updating one from a WareReq request.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.WareReq;

public interface CmsLessonStepWareService {
  ApiResult listLessonStepWare(Long lessonId);

  ApiResult saveLessonStepWare(WareReq wareReq);

  ApiResult updateLessonStepWare(WareReq wareReq);
}
