/*
 * Declares saving an integral record, given as an IntegralLog, for one user.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.IntegralLog;
import cn.gallatec.xyyf.result.ApiResult;

public interface MemberIntegralRecordService {
  ApiResult saveIntegralRecord(String uid, IntegralLog integralLog);
}
