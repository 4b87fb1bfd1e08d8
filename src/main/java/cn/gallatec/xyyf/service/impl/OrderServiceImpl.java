/*
 * Sells membership products by pairing a remote order-center call with a local OrderInfo copy.
 * Both create and orderCompleted build the remote request in createIaasOrder and stop on a failed
 * remote result. Only then do they save the local order under the id the remote side returned.
 * updateOrder later marks an unpaid order as paid, remotely first and locally second. The read
 * methods list products, paid orders and purchase flags from local tables, and giveFreeVip grants
 * days through the auth repository.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.entity.Product;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.enums.SyncStatusEnum;
import cn.gallatec.xyyf.repo.AuthRepo;
import cn.gallatec.xyyf.repo.OrderRepo;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.repository.ProductRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.vo.BdUnShippingVO;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import cn.gallatec.xyyf.vo.order.CreateOrderResp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderServiceImpl implements OrderService {

    /**
     * 新用户赠送会员天数
     */
    private static final int FREE_VIP_DAYS = 7;

    @Autowired
    private ProductRepository productRepository;
    @Autowired
    private OrderInfoRepository orderInfoRepository;
    @Autowired
    private OrderRepo orderRepo;
    @Autowired
    private AuthRepo authRepo;

    @Override
    public ApiResult memberProduct(String channel, String uid) {
        return ApiResult.ok(productRepository.findByChannelCodeAndStatusOrderBySort(channel, BaseStatusEnum.NORMAL));
    }

    @Override
    public ApiResult record(String uid) {
        // Returns only successful orders, newest first.
        return ApiResult.ok(orderInfoRepository.findByUidAndPayStatusOrderByGmtCreatedDesc(uid, PayStatusEnum.SUCCESS));
    }

    /**
     * 在订单中心下单；免费产品直接为已支付订单
     */
    @Override
    public ApiResult<CreateOrderResp> create(CreateOrderReq createOrderReq) {
        if (Objects.isNull(createOrderReq.getProductId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Product product = productRepository.find(createOrderReq.getProductId());
        // Products that are missing or not NORMAL are reported as NOT_FOUND.
        if (Objects.isNull(product) || product.getStatus() != BaseStatusEnum.NORMAL) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // A zero price makes the order free, and a free order is created remotely and locally as
        // already paid.
        boolean free = product.getPrice() == 0;
        ApiResult apiResult = createIaasOrder(createOrderReq.getUid(), product, free, null);
        // On remote failure, the remote result is returned as is and nothing is stored locally.
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        // The local row reuses the remote order id, so later orderInfo and updateOrder lookups use
        // that id.
        OrderInfo orderInfo = saveOrderInfo(apiResult, createOrderReq.getUid(), product, free, null);
        CreateOrderResp resp = new CreateOrderResp();
        resp.setOrderId(orderInfo.getOrderId());
        resp.setPrice(product.getPrice());
        resp.setPid(product.getId());
        resp.setTitle(product.getTitle());
        return ApiResult.ok(resp);
    }

    @Override
    public ApiResult orderInfo(String orderId) {
        OrderInfo orderInfo = orderInfoRepository.find(orderId);
        return Objects.isNull(orderInfo) ? ApiResult.error(ApiCode.NOT_FOUND) : ApiResult.ok(orderInfo);
    }

    @Override
    public ApiResult isBuy(String uid, PayTypeEnum payType) {
        return ApiResult.ok(!orderInfoRepository.findByUidAndPayStatusAndType(uid, PayStatusEnum.SUCCESS, payType).isEmpty());
    }

    @Override
    public ApiResult updateOrder(String orderId, String thirdPartOrderId) {
        return updateOrder(orderId, thirdPartOrderId, null);
    }

    /**
     * 支付成功：订单中心置为已支付，本地订单记为成功；已支付的订单不再处理
     */
    @Override
    public ApiResult updateOrder(String orderId, String thirdPartOrderId, String purchaseToken) {
        OrderInfo orderInfo = orderInfoRepository.find(orderId);
        if (Objects.isNull(orderInfo)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // Already paid orders are returned without a second remote update, so repeated payment
        // notifications do not call the order center again.
        if (orderInfo.getPayStatus() == PayStatusEnum.SUCCESS) {
            return ApiResult.ok(orderInfo);
        }
        // The remote update comes first; if it fails, the local order stays unpaid and the failure
        // is returned.
        ApiResult apiResult = orderRepo.update(orderId, thirdPartOrderId);
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        orderInfo.setPayStatus(PayStatusEnum.SUCCESS);
        orderInfo.setSyncStatus(SyncStatusEnum.UPDATED);
        orderInfo.setThirdPartOrderId(thirdPartOrderId);
        // purchaseToken is null when the two-argument overload is used.
        orderInfo.setPurchaseToken(purchaseToken);
        return ApiResult.ok(orderInfoRepository.save(orderInfo));
    }

    /**
     * 百度已支付未发货的订单：按百度产品编号下已支付订单，同一百度订单只处理一次
     */
    @Override
    public ApiResult orderCompleted(BdUnShippingVO bdUnShippingVO, String uid) {
        // Deduplicates by the third-party order reference: if an order is already stored with it,
        // the call ends with a plain success.
        if (Objects.nonNull(orderInfoRepository.findByThirdPartOrderId(bdUnShippingVO.getBaiduOrderReferenceId()))) {
            return ApiResult.ok();
        }
        Product product = productRepository.findByBdPid(bdUnShippingVO.getProductId());
        if (Objects.isNull(product)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // These orders arrive already paid, so both the remote and local orders are created with
        // paid set to true and carry the reference id.
        ApiResult apiResult = createIaasOrder(uid, product, true, bdUnShippingVO.getBaiduOrderReferenceId());
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        return ApiResult.ok(saveOrderInfo(apiResult, uid, product, true, bdUnShippingVO.getBaiduOrderReferenceId()));
    }

    /**
     * Builds the order-center request from the product fields, with a status of "2" for paid or
     * "1" for unpaid, insertAuth set to "true", and a single auth entry. That entry is built from
     * the product's pay-type pid and order type and uses the same addDays. The product's channel
     * code selects the channel passed to the remote create.
     */
    private ApiResult createIaasOrder(String uid, Product product, boolean paid, String thirdPartOrderId) {
        Map<String, Object> param = new HashMap<>();
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("uid", uid);
        param.put("pid", product.getId());
        param.put("gid", BaseConstant.PROJECT_ID);
        param.put("price", product.getPrice());
        param.put("title", product.getTitle());
        param.put("type", product.getPayType().getOrderType());
        param.put("addDays", product.getAddDays());
        param.put("status", paid ? "2" : "1");
        param.put("thirdPartOrderId", thirdPartOrderId);
        param.put("insertAuth", "true");

        Map<String, Object> authParam = new HashMap<>();
        authParam.put("bizCode", BaseConstant.BIZ_CODE);
        authParam.put("uid", uid);
        authParam.put("pid", product.getPayType().getPid());
        authParam.put("type", product.getPayType().getOrderType());
        authParam.put("title", product.getTitle());
        authParam.put("addDays", product.getAddDays());
        param.put("authList", Collections.singletonList(authParam));
        return orderRepo.create(param, product.getChannelCode());
    }

    private OrderInfo saveOrderInfo(ApiResult iaasResult, String uid, Product product, boolean paid, String thirdPartOrderId) {
        OrderInfo orderInfo = new OrderInfo();
        // Precondition: the successful remote result's data is a map whose "id" entry holds the
        // new order id; otherwise the cast or toString throws.
        orderInfo.setOrderId(((Map<String, Object>) iaasResult.getData()).get("id").toString());
        orderInfo.setUid(uid);
        orderInfo.setProductId(product.getId());
        orderInfo.setTitle(product.getTitle());
        orderInfo.setPrice(product.getPrice());
        orderInfo.setType(product.getPayType());
        orderInfo.setSource(product.getChannelCode());
        orderInfo.setThirdPartOrderId(thirdPartOrderId);
        // Paid orders start as SUCCESS and UPDATED, and unpaid ones as UNPAID and UNUPDATED until
        // updateOrder runs.
        orderInfo.setPayStatus(paid ? PayStatusEnum.SUCCESS : PayStatusEnum.UNPAID);
        orderInfo.setSyncStatus(paid ? SyncStatusEnum.UPDATED : SyncStatusEnum.UNUPDATED);
        return orderInfoRepository.save(orderInfo);
    }

    @Override
    public ApiResult giveFreeVip(String uid) {
        // Grants FREE_VIP_DAYS days with a fixed reason text and returns the auth repository's
        // result directly.
        return authRepo.grant(uid, "新用户赠送会员", FREE_VIP_DAYS);
    }
}
