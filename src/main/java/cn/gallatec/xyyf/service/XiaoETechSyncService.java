/*
 * Declares a parameterless order synchronisation returning an ApiResult.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * 小鹅通订单同步
 */
public interface XiaoETechSyncService {

    ApiResult syncOrder();
}
