/*
 * Handles LianXiang payments. create stores a local order through OrderService, signs a
 * collect-code request and turns the returned trade URL into a QR code, while two callback
 * endpoints verify RSA signatures before marking orders paid. Signing and verification build the
 * signed string the same way: fields go into a TreeMap so they come out in key order, blank values
 * are dropped, and the rest are joined as k=v pairs with &. The payment callback rebuilds that
 * string from the notification fields and checks it with the configured public key. The refund
 * callback checks the raw content string instead, then either forwards it to another service or
 * updates the order by its ids.
 */
package cn.gallatec.xyyf.controller.order;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.IaasRequestUtils;
import cn.gallatec.xyyf.util.QRCodeUtil;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import cn.gallatec.xyyf.vo.order.CreateOrderResp;
import cn.gallatec.xyyf.vo.order.GenieNotifyReq;
import cn.gallatec.xyyf.vo.order.LXCreateOrderResp;
import cn.gallatec.xyyf.vo.order.LXNotifyReq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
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

@Api(tags = "联想支付相关接口")
@RestController
@RequestMapping("/order/lianxiang")
public class LianXiangController {

    private static final Logger log = LoggerFactory.getLogger(LianXiangController.class);

    @Value("${pay.lianxiang.mch.id}")
    private String mchId;

    @Value("${pay.lianxiang.app.id}")
    private String appId;

    /**
     * Signs outgoing create requests; it is never used for verification.
     */
    @Value("${pay.lianxiang.private.key}")
    private String lianxiangPrivateKey;

    /**
     * Verifies both the payNotify and the refund callbacks.
     */
    @Value("${pay.lianxiang.public.key}")
    private String lianxiangPublicKey;

    /**
     * Callback URL sent in every create request as payNotify.
     */
    @Value("${pay.lianxiang.notify.url}")
    private String payNotify;

    @Value("${pay.lianxiang.trade.url}")
    private String tradeLinkUrl;

    /**
     * Target to which refund notifications for one specific appId are re-posted.
     */
    @Value("${lianxiang.forward.url}")
    private String forwardNotifyUrl;

    @Autowired
    private OrderService orderService;

    @Autowired
    private RestTemplate restTemplate;

    @ApiOperation(value = "创建订单", notes = "")
    @PostMapping
    public ApiResult create(@RequestHeader("uid") String uid, @RequestBody CreateOrderReq createOrderReq) throws AlipayApiException {
        log.info("create pay url 参数   createOrderReq {} , uid = {}", JSON.toJSONString(createOrderReq),uid);
        // The uid header overrides any uid sent in the body.
        createOrderReq.setUid(uid);
        ApiResult<CreateOrderResp> apiResult = orderService.create(createOrderReq);
        // If the local order cannot be created, its error is returned before any remote call is
        // made.
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        CreateOrderResp orderResp = apiResult.getData();

        // TreeMap fixes the order of pairs in the signed string: appId, goodsCode, goodsName,
        // mchId, mchNo, nonce, payAmount, payNotify, productCode, signType, timestamp, version.
        SortedMap<String, Object> contentObject = new TreeMap<>();
        contentObject.put("mchId", mchId);
        contentObject.put("appId", appId);
        // nonce and timestamp change on every call, so no two requests carry the same signed
        // string.
        contentObject.put("nonce", UUID.randomUUID().toString());
        contentObject.put("timestamp", System.currentTimeMillis());
        contentObject.put("version", "1.0");
        contentObject.put("signType", "RSA2");
        // mchNo carries the local order id; the payment callback reads it back to find the order.
        contentObject.put("mchNo", orderResp.getOrderId());
        contentObject.put("payAmount", orderResp.getPrice());
        contentObject.put("goodsName", orderResp.getTitle());
        contentObject.put("goodsCode", orderResp.getPid());
        contentObject.put("productCode", "COLLECT_CODE");
        contentObject.put("payNotify", payNotify);
        Set<Map.Entry<String, Object>> entries = contentObject.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
        List<String> values = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            String k = String.valueOf(entry.getKey());
            // String.valueOf turns a null value into the text "null", which is not blank, so it is
            // kept; only empty or whitespace-only values are dropped.
            String v = String.valueOf(entry.getValue());
            if (StringUtils.isNotBlank(k) && StringUtils.isNotBlank(v)) {
                values.add(k + "=" + v);
            }
        }
        String str = StringUtils.join(values, "&");
        // RSA2 means SHA256withRSA over the UTF-8 bytes; sign is added only after signing, so it
        // is not part of its own input.
        String sign = AlipaySignature.rsaSign(str, lianxiangPrivateKey, "UTF-8", "RSA2");
        contentObject.put("sign", sign);

        // The whole map, sign included, is posted as the request body.
        HttpEntity<String> httpEntity = new HttpEntity(contentObject);
        ResponseEntity<JSONObject> requestResult = restTemplate.postForEntity(tradeLinkUrl, httpEntity, JSONObject.class);
        JSONObject body = requestResult.getBody();
        String code = body.getString("code");
        // Only code 10000 counts as success; any other code returns OPERATION_FAIL with the remote
        // message.
        if ("10000".equals(code)) {
            JSONObject data = body.getJSONObject("data");
            String tradeUrl = data.getString("tradeUrl");
            // The client receives the QRCodeUtil encoding of tradeUrl together with the local
            // order id, not the URL itself.
            String qrCode = QRCodeUtil.generateQRCode(tradeUrl);

            LXCreateOrderResp resp = new LXCreateOrderResp();
            resp.setOrderId(orderResp.getOrderId());
            resp.setQrCode(qrCode);

            return ApiResult.ok(resp);
        }

        return ApiResult.error(ApiCode.OPERATION_FAIL, body.getString("message"));
    }

    @RequestMapping("/payNotify")
    public String payNotify(@RequestBody LXNotifyReq notifyReq) throws Exception {
        log.info("lianxiang notify param : {}", JSON.toJSONString(notifyReq));
        // Rebuilds the signed string from the notification's fields in key order; the field set
        // must match exactly what the sender signed, and sign itself is left out.
        SortedMap<String, Object> contentObject = new TreeMap<>();
        contentObject.put("mchId", notifyReq.getMchId());
        contentObject.put("appId", notifyReq.getAppId());
        contentObject.put("version", notifyReq.getVersion());
        contentObject.put("signType", notifyReq.getSignType());
        contentObject.put("charSet", notifyReq.getCharSet());
        contentObject.put("nonce", notifyReq.getNonce());
        contentObject.put("mchNo", notifyReq.getMchNo());
        contentObject.put("tradeNo", notifyReq.getTradeNo());
        contentObject.put("serialsNo", notifyReq.getSerialsNo());
        contentObject.put("payFee", notifyReq.getPayFee());
        contentObject.put("payStatus", notifyReq.getPayStatus());
        contentObject.put("payTime", notifyReq.getPayTime());

        Set<Map.Entry<String, Object>> entries = contentObject.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
        List<String> values = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            String k = String.valueOf(entry.getKey());
            String v = String.valueOf(entry.getValue());
            if (StringUtils.isNotBlank(k) && StringUtils.isNotBlank(v)) {
                values.add(k + "=" + v);
            }
        }
        String str = StringUtils.join(values, "&");

        // Checked with the configured public key using RSA2; on a mismatch the order is not
        // touched.
        boolean flag = AlipaySignature.rsaCheck(str, notifyReq.getSign(), lianxiangPublicKey, "UTF-8", "RSA2");
        log.info("str check : str={} flag={}", str, flag);
        if (flag) {
            // 更新订单信息
            ApiResult apiResult = orderService.updateOrder(notifyReq.getMchNo(), notifyReq.getTradeNo().toString());
            if (apiResult.getSuccess()) {
                return "success";
            }
        }
        // A failed signature and a failed update both answer "failure".
        return "failure";
    }

    @RequestMapping("/refund")
    public String refundNotify(@RequestBody GenieNotifyReq notifyReq) throws Exception {
        log.info("genie notify param : {}", JSON.toJSONString(notifyReq));

        // content is a JSON string: it is parsed to read fields but verified as raw text.
        JSONObject notifyData = JSON.parseObject(notifyReq.getContent());
        // This callback verifies with plain RSA (SHA1withRSA) rather than RSA2, over the exact
        // content string.
        boolean flag = AlipaySignature.rsaCheck(notifyReq.getContent(), notifyReq.getSign(), lianxiangPublicKey, "UTF-8", "RSA");
        log.info("sign check : {}", flag);
        if (flag) {
            String appId = notifyData.getString("appId");
            // 该应用的通知转发到另一服务处理
            if ("YOUR_GENIE_APP_ID".equals(appId)) {
                Map<String, Object> param = new HashMap<>();
                param.put("sign", notifyReq.getSign());
                param.put("content", notifyReq.getContent());
                HttpEntity<String> httpEntity = new HttpEntity(param);
                ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(forwardNotifyUrl, httpEntity, ApiResult.class);
                // IaasRequestUtils.checkIaasResult turns the HTTP response into the ApiResult
                // judged below.
                ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
                if (apiResult.getSuccess() && Objects.nonNull(apiResult.getData())) {
                    return "success";
                }
            } else {
                // 更新订单信息
                ApiResult apiResult = orderService.updateOrder(notifyData.getString("outOrderId"), notifyData.getString("orderId"));
                if (apiResult.getSuccess()) {
                    return "success";
                }
            }
        }
        return "failure";
    }
}
