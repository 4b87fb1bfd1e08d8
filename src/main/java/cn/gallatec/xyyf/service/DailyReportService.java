/*
 * Declares the daily report query; ApiResult here is the baidu package's type.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.baidu.ApiResult;
import cn.gallatec.xyyf.vo.DailyReportReqVO;

public interface DailyReportService {
  ApiResult getDailyReport(String uid, DailyReportReqVO vo);

}
