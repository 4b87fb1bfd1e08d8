/*
 * Declares a search by query and log id, returning the yyfxxt-package ApiResult.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.yyfxxt.ApiResult;

/**
 * 搜索
 */
public interface SearchQueryService {
    ApiResult getSearch(String query, String logId);
}
