package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * Pages exam logs; despite its name, the only filter is the thePassOrNot string.
 */
public interface ExamLogService {
  ApiResult getByPhone(String thePassOrNot, Integer pageNum, Integer pageSize);
}
