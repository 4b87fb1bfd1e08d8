/*
 * Sends text messages through an HTTP gateway. Each public method builds the text and calls send,
 * which posts {mobile, content} as JSON and parses the reply into ApiResult. The URL reaches a
 * static field through Spring's setter injection, so the static methods have no target until the
 * component bean exists.
 */
package cn.gallatec.xyyf.util;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;

import com.alibaba.fastjson.JSON;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 短信发送：验证码、注册成功通知、自定义内容
 */
@Component
public class SmsUtil {

    private static final Logger log = LoggerFactory.getLogger(SmsUtil.class);

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Null until Spring calls setSendUrl while building the bean.
     */
    private static String sendUrl;

    @Value("${sms.send.url}")
    public void setSendUrl(String url) {
        SmsUtil.sendUrl = url;
    }

    /**
     * 发送6位验证码，data 为验证码
     */
    public static ApiResult<String> sendSms(String mobile) {
        // nextInt(1000000) gives 0 to 999999 and %06d pads it, so 42 becomes "000042" and the code
        // always has six digits.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        ApiResult result = send(mobile, "您的验证码是" + code + "，3分钟内有效。");
        // On success the gateway reply is swapped for one carrying the code; on failure the
        // gateway or SERVER_ERROR result passes through.
        return result.getSuccess() ? ApiResult.ok(code) : result;
    }

    public static void sendSms(String mobile, String content) {
        send(mobile, content);
    }

    public static void sendRegisterSms(String mobile) {
        send(mobile, "恭喜您注册成功，欢迎使用！");
    }

    /**
     * 网关的应答；网关不可达时为 SERVER_ERROR
     */
    private static ApiResult send(String mobile, String content) {
        Map<String, String> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("content", content);
        try {
            String result = HttpsUtils.post(sendUrl, null, null, new StringEntity(JSON.toJSONString(body), ContentType.APPLICATION_JSON));
            return JSON.parseObject(result, ApiResult.class);
        } catch (Exception e) {
            log.error("send sms is error : {}", e.getMessage());
            return ApiResult.error(ApiCode.SERVER_ERROR);
        }
    }
}
