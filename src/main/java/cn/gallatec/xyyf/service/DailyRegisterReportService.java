package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.DailyRegisterReport;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

/**
 * Register reports by day; dates are passed as strings.
 */
public interface DailyRegisterReportService {

  /**
   * 分平台日报表
   * @param startDate
   * @param endDate
   * @param channelCode
   * @return
   */
  ApiResult<List<DailyRegisterReport>> report(String startDate, String endDate, String channelCode);

  /**
   * oa平台登录日注册报表
   * @param day
   * @return
   */
  ApiResult<List<DailyRegisterReport>> statistics(String day);

}
