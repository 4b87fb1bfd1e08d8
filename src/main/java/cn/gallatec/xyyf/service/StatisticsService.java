/*
 * Declares reporting queries: channel statistics over a date range and a daily total for one date.
 * It also covers behaviour statistics by mobile and per-uid behaviour, login, study and membership
 * details, with all dates passed as strings.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * 渠道日报与用户行为统计
 */
public interface StatisticsService {

    ApiResult statistics(String channel, String startDate, String endDate);

    ApiResult dailyReportTotalStatistics(String date);

    ApiResult userBehaviorStatistics(String mobile, String beginDate, String endDate);

    ApiResult userBehaviorDetail(String uid, String beginDate, String endDate);

    ApiResult loginDetail(String uid, String day);

    ApiResult studyDetail(String uid, String beginDate, String endDate);

    ApiResult vipDetail(String uid);
}
