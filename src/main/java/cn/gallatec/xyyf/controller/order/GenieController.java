/*
 * Builds signed payment payloads for orders paid through an Alipay-backed platform and routes that
 * platform's payment callbacks. create asks OrderService for a local order, wraps its price,
 * product and id in a JSON content string, and RSA2-signs that exact string with the private key.
 * payNotify verifies callback content against the platform public key, then forwards the sign and
 * content to the reader URL, forwards to the school URL when the order's bizCode is "2024", or
 * updates the local order itself, answering with the plain text success or failure.
 */
package cn.gallatec.xyyf.controller.order;

import cn.gallatec.xyyf.repo.OrderRepo;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.IaasRequestUtils;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import cn.gallatec.xyyf.vo.order.CreateOrderResp;
import cn.gallatec.xyyf.vo.order.GenieNotifyReq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * <p>天猫精灵订单Controller
 */
@Api(tags = "天猫精灵订单相关接口")
@RestController
@RequestMapping("/order/genie")
public class GenieController {

    private static final Logger log = LoggerFactory.getLogger(GenieController.class);

    /**
     * Placed both at the top level of the returned data and inside the signed content.
     */
    @Value("${pay.alipay.genie.seller.id}")
    private String sellerId;

    @Value("${pay.alipay.genie.app.id}")
    private String appId;

    /**
     * Signs outgoing content in create.
     */
    @Value("${pay.alipay.gallatec.private.key}")
    private String efunPrivateKey;

    /**
     * Verifies incoming callbacks in payNotify.
     */
    @Value("${pay.alipay.genie.public.key}")
    private String aliPublicKey;

    /**
     * Forward target for callbacks whose content appId equals the fixed string checked in
     * payNotify.
     */
    @Value("${genie.forward.reader.url}")
    private String readerNotifyUrl;

    /**
     * Forward target for orders whose bizCode is "2024".
     */
    @Value("${genie.forward.school.url}")
    private String schoolNotifyUrl;

    @Autowired
    private OrderService orderService;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private OrderRepo orderRepo;

    /**
     * 创建订单
     *
     * @param createOrderReq 商品信息
     * @param uid            终端信息
     * @return function call
     */
    @ApiOperation(value = "创建订单", notes = "")
    @PostMapping
    public ApiResult create(@RequestHeader("uid") String uid, @RequestBody CreateOrderReq createOrderReq) throws AlipayApiException {
        log.info("create pay url 参数   createOrderReq {} , uid = {}", JSON.toJSONString(createOrderReq), uid);
        // The header uid replaces any uid in the body before the order is created.
        createOrderReq.setUid(uid);
        ApiResult<CreateOrderResp> apiResult = orderService.create(createOrderReq);
        if (!apiResult.getSuccess()) {
            // A failed order creation is returned unchanged and nothing is signed.
            return apiResult;
        }
        CreateOrderResp orderResp = apiResult.getData();
        JSONObject dataObject = new JSONObject();
        dataObject.put("sellerId", sellerId);
        JSONObject contentObject = new JSONObject();
        contentObject.put("amount", orderResp.getPrice());
        contentObject.put("appId", appId);
        contentObject.put("outItemId", orderResp.getPid());
        contentObject.put("outItemName", orderResp.getTitle());
        contentObject.put("outOrderId", orderResp.getOrderId());
        // 当前时间往后加30分钟有效
        contentObject.put("payExpireTime", System.currentTimeMillis() + (30 * 60 * 1000));
        contentObject.put("sellerId", sellerId);
        // The signature covers this exact serialized string, so content is stored as a string
        // rather than an object to keep the signed bytes intact.
        String contentSource = contentObject.toJSONString();
        dataObject.put("content", contentSource);
        // RSA2 means SHA256withRSA over the UTF-8 bytes of the content string.
        String sign = AlipaySignature.rsaSign(contentSource, efunPrivateKey, "UTF-8", "RSA2");
        dataObject.put("sign", sign);
        return ApiResult.ok(dataObject);
    }


    /**
     * 天猫精灵的回调地址
     *
     * @param notifyReq 回调数据
     * @return success/failure
     * @throws Exception 异常
     */
    @RequestMapping("/notify")
    public String payNotify(@RequestBody GenieNotifyReq notifyReq) throws Exception {
        log.info("genie notify param : {}", JSON.toJSONString(notifyReq));
        // Parsed before verification; malformed content throws here and the exception leaves the
        // handler.
        JSONObject notifyData = JSON.parseObject(notifyReq.getContent());
        // Checked with sign type "RSA" against aliPublicKey.
        boolean flag = AlipaySignature.rsaCheck(notifyReq.getContent(), notifyReq.getSign(), aliPublicKey, "UTF-8", "RSA");
        log.info("sign check : {}", flag);
        Map<String, Object> param = new HashMap<>();
        param.put("sign", notifyReq.getSign());
        param.put("content", notifyReq.getContent());
        // The forwarded body holds only the original sign and content, so the receiver gets the
        // callback as it arrived.
        HttpEntity<String> httpEntity = new HttpEntity(param);
        // A failed check skips all routing and falls through to failure.
        if (flag) {
            String appId = notifyData.getString("appId");
            if ("GENIE_APP_ID_PLACEHOLDER".equals(appId)) {
                ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(readerNotifyUrl, httpEntity, ApiResult.class);
                ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
                // Forwarding counts as success only if the downstream result is successful and
                // carries data.
                if (apiResult.getSuccess() && Objects.nonNull(apiResult.getData())) {
                    return "success";
                }
            } else {
                // Looked up by outOrderId, the id create put into the signed content.
                ApiResult orderById = orderRepo.getOrderById(notifyData.getString("outOrderId"));
                if (orderById.getSuccess()) {
                    Map<String, Object> orderMap = (Map<String, Object>) orderById.getData();
                    // Only the string form of bizCode is compared.
                    String bizCode = orderMap.get("bizCode").toString();
                    if ("2024".equals(bizCode)) {
                        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(schoolNotifyUrl, httpEntity, ApiResult.class);
                        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
                        if (apiResult.getSuccess() && Objects.nonNull(apiResult.getData())) {
                            return "success";
                        }
                    } else {
                        // Other orders are updated locally with outOrderId and the platform's
                        // orderId.
                        ApiResult apiResult = orderService.updateOrder(notifyData.getString("outOrderId"), notifyData.getString("orderId"));
                        if (apiResult.getSuccess()) {
                            return "success";
                        }
                    }
                }
            }

        }

        // Reached on failed verification, failed lookup, or any unsuccessful forward or local
        // update.
        return "failure";
    }

}
