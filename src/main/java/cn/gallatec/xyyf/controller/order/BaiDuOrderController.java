/*
 * Links local orders with the Baidu payment platform. The notify endpoint recomputes a SHA-256
 * signature over the callback fields with notifyKey and updates the local order through
 * OrderService only when it matches. The accessToken endpoint fetches unshipped orders with the
 * caller's bearer token, completes each locally, and for each success calls orderCompleted, which
 * re-checks ownership in OrderInfoRepository before posting a signed completion notice. notifyKey
 * is shared by both signing paths.
 */
package cn.gallatec.xyyf.controller.order;

import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.Encrypt;
import cn.gallatec.xyyf.vo.BdNotifyReq;
import cn.gallatec.xyyf.vo.BdNotifyResp;
import cn.gallatec.xyyf.vo.BdUnShippingVO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * <p>百度订单Controller</p>
 *
 */
@RequestMapping("/order/baidu")
@RestController
public class BaiDuOrderController {

    private static final Logger log = LoggerFactory.getLogger(BaiDuOrderController.class);

    /**
     * Used both to verify incoming callbacks and to sign outgoing completion requests, so changing
     * it affects both directions.
     */
    @Value("${pay.notify.key.baidu}")
    private String notifyKey;

    /**
     * Called with GET and an apkVersion query parameter.
     */
    @Value("${baidu.unshipping.order.url}")
    private String unshippingOrderUrl;

    /**
     * Receives the signed completion POST built in orderCompleted.
     */
    @Value("${baidu.completed.order.url}")
    private String orderCompletedOrderUrl;

    @Autowired
    private OrderService orderService;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private OrderInfoRepository orderInfoRepository;

    /**
     * 百度支付回调
     * @return
     */
    @GetMapping("/notify")
    public BdNotifyResp bdNotify(BdNotifyReq bdNotifyReq) throws Exception {
        // Logged before verification, so rejected callbacks are recorded too.
        log.info("baidu notify data : {}", JSON.toJSONString(bdNotifyReq));
        // The request object is flattened to a map and signed with notifyKey; the result is
        // compared with the sign the caller sent.
        Map<String, Object> objectMap = Encrypt.objectToMap(bdNotifyReq);
        String sign = Encrypt.createSHA256Sign(objectMap, notifyKey);
        log.info("sign = {}", sign);
        BdNotifyResp bdNotifyResp = new BdNotifyResp();
        // Starts as failure (status 500, msg fail); only a matching signature plus a successful
        // order update switches it to status 0 and success.
        bdNotifyResp.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        bdNotifyResp.setMsg("fail");
        // Objects.equals avoids a NullPointerException when the callback carries no sign.
        if (Objects.equals(sign, bdNotifyReq.getSign())) {
            ApiResult apiResult = orderService.updateOrder(bdNotifyReq.getSellerOrderId(), bdNotifyReq.getBaiduOrderReferenceId());
            if (apiResult.getSuccess()) {
                bdNotifyResp.setStatus(0);
                bdNotifyResp.setMsg("success");
            }
        }
        return bdNotifyResp;
    }

    /**
     * 查询未发货订单并逐个完成
     * @return
     */
    @GetMapping("/accessToken")
    public ApiResult accessToken(@RequestHeader("uid") String uid, String accessToken) {
        // apkVersion fills the {apkVersion} URI variable and is also passed as the entity body of
        // the GET.
        Map<String, String> param = new HashMap<>();
        param.put("apkVersion", BaseConstant.APK_VERSION);
        HttpHeaders httpHeaders = new HttpHeaders();
        // Logs only a mask, never the token value.
        log.info("unshipping accessToken : {}", accessToken == null ? null : "******");
        // A null accessToken still produces a request, with the header "Bearer null".
        httpHeaders.add("authorization", "Bearer " + accessToken);
        try {
            HttpEntity<String> httpEntity = new HttpEntity(param, httpHeaders);
            ResponseEntity<String> requestResult = restTemplate.exchange(unshippingOrderUrl + "?apkVersion={apkVersion}", HttpMethod.GET, httpEntity, String.class, param);
            log.info("uid : {} ;unshipping data : {}", uid, JSON.toJSONString(requestResult.getBody()));
            // Any status other than 200 returns OPERATION_FAIL before the body is parsed.
            if (!HttpStatus.OK.equals(requestResult.getStatusCode())) {
                return ApiResult.error(ApiCode.OPERATION_FAIL);
            }
            JSONObject bodyData = JSON.parseObject(requestResult.getBody(), JSONObject.class);
            JSONArray data = bodyData.getJSONArray("data");
            // A missing or empty data array returns NOT_RESOURSE instead of ok.
            if (Objects.isNull(data) || data.size() == 0) {
                return ApiResult.error(ApiCode.NOT_RESOURSE);
            }
            List<BdUnShippingVO> bdUnShippingVOS = data.toJavaList(BdUnShippingVO.class);

            // Orders are handled one by one; a failed local completion just skips that order, but
            // an exception from any order stops the loop and returns OPERATION_FAIL.
            bdUnShippingVOS.forEach(bdUnShippingVO -> {
                ApiResult apiResult = orderService.orderCompleted(bdUnShippingVO, uid);
                if (apiResult.getSuccess()) {
                    log.info("orderCompleted uid : {}", uid);
                    // The boolean result is not checked, so a failed remote notice still ends in
                    // ok.
                    orderCompleted(uid, bdUnShippingVO.getBaiduOrderReferenceId());
                }
            });
        } catch (Exception e) {
            // Parse, network and service exceptions all end here alike.
            log.error("accessToken order is error : {}", e.getMessage(),e);
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
        return ApiResult.ok();
    }

    /**
     * 通知百度订单已完成：只限该用户已在本地发货的百度订单
     */
    @RequestMapping("test")
    public boolean orderCompleted(@RequestHeader("uid") String uid, String baiduOrderReferenceId) {
        // The Baidu reference id is the order's third-party id.
        OrderInfo orderInfo = orderInfoRepository.findByThirdPartOrderId(baiduOrderReferenceId);
        // Also reachable directly at /order/baidu/test; an unknown reference or one owned by
        // another uid returns false without any remote call.
        if (Objects.isNull(orderInfo) || !Objects.equals(uid, orderInfo.getUid())) {
            return Boolean.FALSE;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("baiduOrderReferenceId", baiduOrderReferenceId);
        // Unix seconds by integer division, e.g. 1,700,000,000,500 ms / 1000 gives 1,700,000,000.
        param.put("timestamp", new Date().getTime()/1000);
        // Signed before sign is added, so the signature covers only the reference id and
        // timestamp.
        String sign = Encrypt.createSHA256Sign(param, notifyKey);
        param.put("sign", sign);

        HttpHeaders httpHeaders = new HttpHeaders();
        MediaType.parseMediaType("application/json; charset=UTF-8");

        HttpEntity<String> httpEntity = new HttpEntity(param, httpHeaders);
        log.info("param:{}", JSON.toJSONString(param));
        ResponseEntity<String> requestResult = restTemplate.postForEntity(orderCompletedOrderUrl, httpEntity, String.class);
        String body = requestResult.getBody();
        JSONObject bodyData = JSON.parseObject(body, JSONObject.class);
        log.info("orderCompleted baiduOrderReferenceId : {} ;resp {}",baiduOrderReferenceId,bodyData.toJSONString());
        Integer status = bodyData.getInteger("status");
        // Success only when the response JSON reports status 200; any other status returns false.
        if (200 == status) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
