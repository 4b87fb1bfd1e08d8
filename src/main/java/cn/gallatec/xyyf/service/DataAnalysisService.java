/*
 * Declares reporting queries over one day, a date range, hot courses in a range, a member by
 * mobile, and a member's events.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * Data analysis queries; dates are passed as strings.
 */
public interface DataAnalysisService {
    ApiResult dayData(String date);

    ApiResult data(String startDate,String endDate);

    ApiResult hotCourse(String startDate,String endDate);

    ApiResult memberInfo(String mobile);

    ApiResult memberEventData(String uid,String startDay,String endDay);
}
