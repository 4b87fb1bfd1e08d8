package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * Pages exam logs; the only filter is the phone.
 */
public interface ExamLogService {
  ApiResult getByPhone(String phone, Integer pageNum, Integer pageSize);
}
