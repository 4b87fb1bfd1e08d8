/*
 * Declares redemption codes: saving a batch described by one request, and exchanging a code for a
 * user.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.RedemptionCodeReq;

/**
 * 兑换码
 */
public interface RedemptionCodeService {
    ApiResult batchSave(RedemptionCodeReq redemptionCodeReq);
    ApiResult exchange(String uid, String code);
}
