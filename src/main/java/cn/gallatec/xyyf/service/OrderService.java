package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * 订单
 */
public interface OrderService {

    /**
     * 赠送新用户会员
     */
    ApiResult giveFreeVip(String uid);
}
