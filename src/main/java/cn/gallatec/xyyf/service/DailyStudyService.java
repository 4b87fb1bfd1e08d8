/*
 * Declares paging daily study records by a sample filter with page number and size, plus saving
 * and updating.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.DailyStudy;
import cn.gallatec.xyyf.result.ApiResult;

public interface DailyStudyService {
  ApiResult list(DailyStudy filter, Integer pageNum, Integer pageSize);

  ApiResult save(DailyStudy dailyStudy);

  ApiResult update(DailyStudy dailyStudy);
}
