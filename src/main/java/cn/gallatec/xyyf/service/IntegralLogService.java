/*
 * Declares listing integral log entries for one user uid.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

public interface IntegralLogService {
  ApiResult list(String uid);
}
