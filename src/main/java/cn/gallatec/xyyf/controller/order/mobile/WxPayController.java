/*
 * Runs the mobile WeChat Pay app flow. prePay saves an order, builds a key-sorted parameter map,
 * signs it with wxSignKey, posts it as XML to the unified-order URL, and parses the reply. From
 * the returned prepay_id it then builds and signs a second parameter set, which the app uses to
 * open WeChat payment. payNotify parses the XML callback, checks the result codes, recomputes the
 * signature, and only then updates the order. Both endpoints share the same configuration values
 * and signing key.
 */
package cn.gallatec.xyyf.controller.order.mobile;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.IpUtils;
import cn.gallatec.xyyf.util.PayCommonUtil;
import cn.gallatec.xyyf.util.XMLUtil;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import cn.gallatec.xyyf.vo.order.CreateOrderResp;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.jdom.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "移动端微信支付接口")
@RestController
@RequestMapping("/mobile/wxPay")
public class WxPayController {

    private static final Logger log = LoggerFactory.getLogger(WxPayController.class);

    /**
     * This URL is sent as notify_url, telling WeChat where to post the payment result.
     */
    @Value("${pay.wxpay.notify.url}")
    private String wxNotifyUrl;
    // 应用ID
    @Value("${pay.wxpay.app.id}")
    private String wxAppId;
    //商户号
    @Value("${pay.wxpay.mch.id}")
    private String wxMchId;
    //加签秘钥
    @Value("${pay.wxpay.sign.key}")
    private String wxSignKey;
    //统一下单
    @Value("${pay.wxpay.unifiedorder.url}")
    private String wxUnifiedOrderUrl;

    @Autowired
    private OrderService orderService;

    /**
     * 创建订单
     * @param createOrderReq
     * @param uid
     * @param request
     * @return
     * @throws JDOMException
     */
    @ApiOperation(value = "创建移动端微信订单", notes = "")
    @PostMapping("/prePay")
    public ApiResult wxPrePay(@RequestBody CreateOrderReq createOrderReq, @RequestHeader(name = "uid") String uid, HttpServletRequest request) throws JDOMException{

        createOrderReq.setUid(uid);
        ApiResult<CreateOrderResp> apiResult = orderService.create(createOrderReq);
        if (!apiResult.getSuccess()) {
            // Unlike the Alipay controller, the service's failure result is returned to the client
            // unchanged.
            return apiResult;
        }
        CreateOrderResp orderResp = apiResult.getData();
        // A free order skips WeChat entirely and returns success with no payment parameters.
        if (orderResp.getPrice() == 0) {
            return ApiResult.ok();
        }
        // A TreeMap keeps keys in ascending order, which is the order WeChat's signature scheme
        // concatenates them in.
        SortedMap<String, String> parameters = new TreeMap<String, String>();
        log.info("wx pay ! appId = {}", wxAppId);
        parameters.put("appid", wxAppId);
        parameters.put("mch_id", wxMchId);
        // A fresh nonce makes each request's signature different, even for the same order.
        parameters.put("nonce_str", PayCommonUtil.CreateNoncestr());
        parameters.put("body", orderResp.getTitle());
        parameters.put("out_trade_no", orderResp.getOrderId());
        //金额，单位是分
        parameters.put("total_fee", orderResp.getPrice() + "");
        //客户端IP
        String ip = IpUtils.getIp(request);
        // The caller's IP address is taken from the servlet request through IpUtils.
        parameters.put("spbill_create_ip", ip);
        parameters.put("notify_url", wxNotifyUrl);
        parameters.put("trade_type", "APP");

        //获取签名
        String sign = PayCommonUtil.createSign(parameters, wxSignKey);
        // The sign is added only after it is computed, so it is never part of its own input.
        parameters.put("sign", sign);

        String requestXML = PayCommonUtil.getRequestXml(parameters);

        // The POST to WeChat is synchronous, so the response XML is read before this method
        // continues.
        String result = PayCommonUtil.httpsRequest(wxUnifiedOrderUrl, "POST", requestXML);
        System.out.println("\n" + result);
        try {
            Map<String, String> map = XMLUtil.doXMLParse(result);
            // return_code reports whether the call went through and result_code whether the order
            // was accepted; both must be SUCCESS.
            if (!"SUCCESS".equals(map.get("return_code")) || !"SUCCESS".equals(map.get("result_code"))) {
                return ApiResult.error(ApiCode.OPERATION_FAIL);
            }

            // These are the parameters the app SDK passes to WeChat; "Sign=WXPay" is a fixed
            // package value.
            SortedMap<String, String> parameter = new TreeMap<String, String>();
            parameter.put("appid", wxAppId);
            parameter.put("partnerid", wxMchId);
            parameter.put("prepayid", map.get("prepay_id"));
            parameter.put("package", "Sign=WXPay");
            parameter.put("noncestr", PayCommonUtil.CreateNoncestr());
            //截取为10位的秒级时间戳
            parameter.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0, 10));
            String paySign = PayCommonUtil.createSign(parameter, wxSignKey);
            parameter.put("sign", paySign);
            // orderId is added after signing, so it stays outside the signature and is only for
            // the client's own use.
            parameter.put("orderId", orderResp.getOrderId());
            return ApiResult.ok(parameter);
        } catch (JDOMException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the unified-order reply cannot be parsed as XML.
        return ApiResult.error(ApiCode.SERVER_ERROR);
    }

    /**
     * 微信支付结果通知：未配置密钥时一律拒绝（空密钥的签名人人可算），校验签名后更新订单
     * @param body
     * @return
     * @throws Exception
     */
    @PostMapping("/notify")
    public String payNotify(@RequestBody String body) throws Exception {
        Map<String, String> params = XMLUtil.doXMLParse(body);
        // out_trade_no is read and logged before any check, so unverified callbacks are logged
        // too.
        String out_trade_no = params.get("out_trade_no");
        log.info("微信支付订单号：{}", out_trade_no);
        // The received fields, re-signed with our key, must equal the sign field the callback
        // carried.
        if (StringUtils.isNotBlank(wxSignKey) && "SUCCESS".equals(params.get("return_code")) && "SUCCESS".equals(params.get("result_code"))
                && PayCommonUtil.createSign(new TreeMap<>(params), wxSignKey).equals(params.get("sign"))) {
            // WeChat's transaction_id is passed along with our order id.
            ApiResult apiResult = orderService.updateOrder(out_trade_no, params.get("transaction_id"));
            if (apiResult.getSuccess()) {
                // A SUCCESS reply acknowledges the notification; the FAIL reply below leaves it
                // unacknowledged.
                return "<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg></xml>";
            }
        }
        return "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[FAIL]]></return_msg></xml>";
    }
}
