/*
 * Runs the mobile Alipay app-payment flow in two steps. /pay saves an order through OrderService,
 * then uses the Alipay SDK to sign an app-pay order string and returns it to the client. /notify
 * receives Alipay's asynchronous result, checks its RSA2 signature with the Alipay public key, and
 * marks the order paid through updateOrder. Both endpoints read the same injected configuration.
 * The order id given to Alipay as out_trade_no in /pay is the key /notify reads back to find the
 * order.
 */
package cn.gallatec.xyyf.controller.order.mobile;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.MoneyUtil;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import cn.gallatec.xyyf.vo.order.CreateOrderResp;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradeAppPayModel;
import com.alipay.api.internal.util.AlipaySignature;
import com.alipay.api.request.AlipayTradeAppPayRequest;
import com.alipay.api.response.AlipayTradeAppPayResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "移动端支付宝支付接口")
@RestController
@RequestMapping("/mobile/aliPay")
public class AliPayController {

    private static final Logger log = LoggerFactory.getLogger(AliPayController.class);

    /**
     * This URL is set as each payment request's notify URL, so Alipay knows where to post the
     * payment result.
     */
    @Value("${pay.alipay.notify.url}")
    private String aliNotifyUrl;
    //支付宝交易服务器地址
    @Value("${pay.alipay.server.url}")
    private String serverUrl;
    //gallatec 私钥
    @Value("${pay.alipay.gallatec.private.key}")
    private String efunPrivateKey;
    //gallatec 公钥
    @Value("${pay.alipay.gallatec.public.key}")
    private String efunPublicKey;
    //支付宝公钥
    @Value("${pay.alipay.ali.public.key}")
    private String aliPublicKey;
    //支付宝应用ID
    @Value("${pay.alipay.app.id}")
    private String appId;

    @Autowired
    private OrderService orderService;

    /**
     * 创建订单
     * @param createOrderReq
     * @param uid
     * @return
     */
    @ApiOperation("创建移动端支付宝订单")
    @PostMapping("/pay")
    public ApiResult aliPay(@RequestBody CreateOrderReq createOrderReq, @RequestHeader(name = "uid") String uid) {
        //创建订单记录
        createOrderReq.setUid(uid);
        // The order is saved before any payment request, so a later SDK failure still leaves the
        // order record in place.
        ApiResult<CreateOrderResp> apiResult = orderService.create(createOrderReq);
        if (!apiResult.getSuccess()) {
            // Any service failure is replaced by a generic UNKNOWN_ERROR, so the service's own
            // code and message never reach the client.
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }

        CreateOrderResp orderResp = apiResult.getData();
        // A zero-price order needs no payment, so success returns with no order string and Alipay
        // is never called.
        if (orderResp.getPrice() == 0) {
            return ApiResult.ok();
        }

        //封装请求支付信息
        AlipayClient alipayClient = new DefaultAlipayClient(serverUrl, appId, efunPrivateKey, "json", "UTF-8", aliPublicKey, "RSA2");
        AlipayTradeAppPayRequest ali_request = new AlipayTradeAppPayRequest();

        AlipayTradeAppPayModel app_model = new AlipayTradeAppPayModel();
        app_model.setBody(orderResp.getTitle());
        app_model.setSubject(orderResp.getTitle());
        // The order id becomes the trade number, and payNotify later reads it back as
        // out_trade_no.
        app_model.setOutTradeNo(orderResp.getOrderId());
        // Alipay closes the trade if it stays unpaid for 30 minutes.
        app_model.setTimeoutExpress("30m");
        // The integer price passes through MoneyUtil.changeF2Y before it is used as the amount
        // string.
        app_model.setTotalAmount(MoneyUtil.changeF2Y(orderResp.getPrice()));
        app_model.setProductCode("QUICK_MSECURITY_PAY");
        ali_request.setBizModel(app_model);
        ali_request.setNotifyUrl(aliNotifyUrl);
        AlipayTradeAppPayResponse response;
        try {
            // sdkExecute builds the signed order string that the mobile Alipay SDK uses to start
            // payment, and the body goes back to the app unchanged.
            response = alipayClient.sdkExecute(ali_request);
            return ApiResult.ok(response.getBody());
        } catch (AlipayApiException e) {
            e.printStackTrace();
        }
        // Reached only when the SDK throws AlipayApiException.
        return ApiResult.error(ApiCode.UNKNOWN_ERROR);
    }

    /**
     * 分析ali返回参数，验证签名，返回状态
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping("/notify")
    public String payNotify(HttpServletRequest request) throws Exception {
        // 获取支付宝POST过来反馈信息
        Map<String,String> params = new HashMap<>();
        // Servlet parameter values are String arrays and are joined with commas, so a=["x","y"]
        // becomes "x,y" while a single value stays as it is.
        Map requestParams = request.getParameterMap();
        for (Iterator iter = requestParams.keySet().iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            String[] values = (String[]) requestParams.get(name);
            String valueStr = "";
            for (int i = 0; i < values.length; i++) {
                valueStr = (i == values.length - 1) ? valueStr + values[i]
                        : valueStr + values[i] + ",";
            }
            params.put(name, valueStr);
        }

        //使用支付宝公钥验证签名
        boolean flag = AlipaySignature.rsaCheckV1(params, aliPublicKey, "UTF-8","RSA2");

        // Only a notification whose signature matches the received parameters can reach the order
        // update.
        if (flag) {
            //订单号
            String out_trade_no = params.get("out_trade_no");
            log.info("新阿里支付支付订单号：{}", out_trade_no);
            String tradeStatus = params.get("trade_status");
            // Only TRADE_SUCCESS and TRADE_FINISHED count as paid; every other status falls
            // through to "failure".
            if (StringUtils.isNotBlank(out_trade_no) && ("TRADE_SUCCESS".equals(tradeStatus) || "TRADE_FINISHED".equals(tradeStatus))) {
                // Alipay's own trade_no is passed along with our order id.
                ApiResult apiResult = orderService.updateOrder(out_trade_no, params.get("trade_no"));
                if (apiResult.getSuccess()) {
                    // The literal "success" acknowledges the notification to Alipay; any other
                    // reply leaves it unacknowledged.
                    return "success";
                }
            }
        }
        // Reached on a bad signature, a blank order number, an unpaid status, or a failed order
        // update.
        return "failure";
    }
}
