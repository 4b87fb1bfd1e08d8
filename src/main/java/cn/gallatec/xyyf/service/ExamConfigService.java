/*
 * Declares reading exam configuration by a sample, and updating or saving it.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.ExamConfig;
import cn.gallatec.xyyf.result.ApiResult;

public interface ExamConfigService {

  ApiResult getConfig(ExamConfig examConfig);

  ApiResult update(ExamConfig examConfig);

  ApiResult save(ExamConfig examConfig);
}
