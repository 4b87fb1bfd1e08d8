package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * Data analysis queries; dates and the event type are passed as strings.
 */
public interface DataAnalysisService {
    ApiResult dayData(String date);

    ApiResult data(String startDate,String endDate);

    ApiResult hotCourse(String startDate,String endDate);

    ApiResult memberInfo(String uid);

    ApiResult memberEventData(String startDate,String endDate,String eventType);
}
