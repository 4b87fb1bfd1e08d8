/*
 * Declares order operations: member products per channel, a user's order record, creation, lookup
 * by order id and purchase checks by pay type. It also covers order updates with a third-party
 * order id, completion from an unshipped-order payload and a free membership grant.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.BdUnShippingVO;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import cn.gallatec.xyyf.vo.order.CreateOrderResp;

/**
 * 订单
 */
public interface OrderService {

    ApiResult memberProduct(String channel, String uid);

    ApiResult record(String uid);

    ApiResult<CreateOrderResp> create(CreateOrderReq createOrderReq);

    ApiResult orderInfo(String orderId);

    ApiResult isBuy(String uid, PayTypeEnum payType);

    ApiResult updateOrder(String orderId, String thirdPartOrderId);

    /**
     * Same as the two-argument update, plus a purchase token.
     */
    ApiResult updateOrder(String orderId, String thirdPartOrderId, String purchaseToken);

    ApiResult orderCompleted(BdUnShippingVO bdUnShippingVO, String uid);

    /**
     * 赠送新用户会员
     */
    ApiResult giveFreeVip(String uid);
}
