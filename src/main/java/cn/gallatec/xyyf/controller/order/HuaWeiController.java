/*
 * Receives Huawei in-app purchase server notifications on /pay/huawei/notify, verifies each
 * payment with Huawei and then records it locally. The handler reads the raw body as JSON and
 * fetches an app access token through HuaWeiApiUtil. It then acts only on ORDER events with
 * notificationType 1, posting the purchase token and product id to the verify URL. A signature
 * check over the returned purchase data, using the embedded public key, gates the order update,
 * which goes to OrderService or OrderRepo depending on the product id. Only after a successful
 * update is the same body sent to the confirm URL, and that call's code and message become the
 * reply.
 */
package cn.gallatec.xyyf.controller.order;

import cn.gallatec.xyyf.repo.OrderRepo;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.HuaWeiApiUtil;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.Api;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "华为支付回调")
@RestController
@RequestMapping("/pay/huawei")
public class HuaWeiController {

    private static final Logger log = LoggerFactory.getLogger(HuaWeiController.class);

    /**
     * Endpoint that returns purchaseTokenData and dataSignature for a purchase token.
     */
    @Value("${huawei.iap.verify.url}")
    private String verifyUrl;

    /**
     * Endpoint that acknowledges delivery; it is called only after the local order update has
     * succeeded.
     */
    @Value("${huawei.iap.confirm.url}")
    private String confirmUrl;

    @Autowired
    private OrderService orderService;

    @Autowired
    private OrderRepo orderRepo;

    /**
     * Base64 public key given to HuaWeiApiUtil.doCheck to verify dataSignature over
     * purchaseTokenData.
     */
    private static final String huaweiPublicKey="MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAklq4WNSsQVZLqIx/kU5qCzOqI0ycnouPPouRdVX92fZAIFN1J0uiZRWeyfn5bCyxDKfiXke3qb4IszasRFiez+O1Cm+OoPRKjfNg+AqGnLVgt01SZNnu+EO//n0gHvtfrXRlAuOLTiNZKOIXYak4Nlo50+OCUfK9gtbJQ6/OS693LBJZfsBGPpdIQRBFBGOBulHexrfu51IH5jJLARC7VgcAgj1DdF+i7pOzXRjh0XPAvgIgyvJ1Vp8DzdFgy9HF9eDGs8QQ2tlHHTSRmubKNqyKSVZmNxMCPTdhEsDRYtIu0/bmdSNYsne+oW1GSeKV5BhUnb7EUKkLKxOD73o0Gwy5meAmujolh96rVzBm6EqPH2SCe6ElBVaJioHvEML/4WWQMZMB27kKMaOJtAz3nmkq1ryZ+saFPSuRLKGb29SAuRSooWJ5Bw143F8CaOQ/uzb2U0ttQcTayxBKDiluFL0mWUEAKoDR0URnTX2Z1/AmfcAR5THp/Q+U+yThOq6LAgMBAAE=";

    @RequestMapping("/notify")
    public Map payNotify(HttpServletRequest request) throws Exception {
        // Starts as 500 and is overwritten only when delivery confirmation runs, so other event
        // types, a failed signature and a failed update all reply with code 500.
        Map<String,String> result = new HashMap<>();
        result.put("code","500");
        BufferedReader br = null;
        try {
            StringBuilder requestParam = new StringBuilder();
            br = request.getReader();

            String line = null;
            // Lines are rejoined with a newline; line breaks are whitespace to the JSON parser, so
            // the parse below is unaffected.
            while ((line = br.readLine()) != null){
                requestParam.append(line).append("\n");
            }
            String jsonStr  = requestParam.toString();
            //请求参数
            log.info("huawei notify data : {}",jsonStr);
            JSONObject paramJson = (JSONObject)JSONObject.parseObject(jsonStr);
            //鉴权
            //通知发送端使用获取访问令牌接口的认证结果，获得客户端访问华为各项服务所需的“access_token”（认证令牌）。
            String appAT = HuaWeiApiUtil.getAppAT();

            Map<String,String> headers = HuaWeiApiUtil.buildAuthorization(appAT);

            String eventType = paramJson.getString("eventType");
            if("ORDER".equals(eventType)){
                String orderNotification = paramJson.getString("orderNotification");
                // orderNotification arrives as a nested JSON string, hence the second parse.
                JSONObject orderNotificationObj = (JSONObject)JSONObject.parseObject(orderNotification);
                String purchaseToken = orderNotificationObj.getString("purchaseToken");
                String productId = orderNotificationObj.getString("productId");
                Integer notificationType = orderNotificationObj.getInteger("notificationType");
                // Only type 1, payment per the inline comment, is processed; any other type leaves
                // the reply at 500.
                if(notificationType==1){//支付
                    //支付结果校验
                    Map<String,String> bodyMap = new HashMap<>();
                    bodyMap.put("purchaseToken",purchaseToken);
                    bodyMap.put("productId",productId);
                    // msgBody is built once and reused unchanged for the confirm call.
                    String msgBody = JSONObject.toJSONString(bodyMap);
                    //华为请求
                    String response = HuaWeiApiUtil.httpPost(verifyUrl,"application/json; charset=UTF-8",msgBody,5000,5000,headers);
                    log.info("huawei notify order verify data : {}",response);
                    JSONObject obj = JSONObject.parseObject(response);
                    String purchaseTokenData = obj.getString("purchaseTokenData");
                    String dataSignature = obj.getString("dataSignature");

                    // The signature is checked against the purchaseTokenData string exactly as
                    // returned, before it is parsed, so the text must not be re-serialized first.
                    boolean b = HuaWeiApiUtil.doCheck(purchaseTokenData,dataSignature,huaweiPublicKey);
                    log.info("huawei notify order verify sign : {}",b);
                    if(b){//验签成功
                        JSONObject purchaseTokenDataObj = JSONObject.parseObject(purchaseTokenData);
                        String orderId = purchaseTokenDataObj.getString("orderId");
                        // developerPayload, the platform orderId and the purchaseToken are handed
                        // to the update in that order.
                        String developerPayload = purchaseTokenDataObj.getString("developerPayload");
                        // 更新订单信息
                        ApiResult apiResult ;
                        // Product ids 1048, 1052 and 1080 are updated through
                        // OrderService.updateOrder; every other product id goes to
                        // OrderRepo.schoolHuaWeiNotifyUrl.
                        if(productId.equals("1048")|| productId.equals("1052") || productId.equals("1080") ){
                            apiResult = orderService.updateOrder(developerPayload,orderId,purchaseToken);
                        }else{
                            apiResult = orderRepo.schoolHuaWeiNotifyUrl(developerPayload,orderId,purchaseToken);
                        }
                        // Confirmation runs only when the update succeeded; on failure the
                        // purchase stays unconfirmed and the reply stays 500.
                        if(apiResult.getSuccess()){
                            //确认发货
                            String confirmResponse = HuaWeiApiUtil.httpPost(confirmUrl,"application/json; charset=UTF-8",msgBody,5000,5000,headers);
                            JSONObject confirmResponseObj = JSONObject.parseObject(confirmResponse);
                            String responseCode = confirmResponseObj.getString("responseCode");
                            String responseMessage = confirmResponseObj.getString("responseMessage");

                            // The confirm response's responseCode replaces the 500, so the reply
                            // mirrors Huawei's own result.
                            result.put("code",responseCode);
                            result.put("message",responseMessage);

                        }
                    }
                }
            }
        } catch (IOException e) {
            // I/O failures while reading the body are rethrown unchecked; other exceptions
            // propagate through the throws clause.
            throw new RuntimeException(e);
        } finally {
            // br stays null if getReader threw, so the reader is closed only when it was actually
            // obtained.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        log.info("notify result : {}",result.toString());
        return result;
    }
}
