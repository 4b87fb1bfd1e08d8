/*
 * Obtains and caches an access token for the configured sph app and uses it to fetch order
 * details. getSphAccessToken returns the token cached in Redis under a fixed key. On a miss it
 * fills the appid and secret into the configured URL template, requests a new token and caches it
 * for one hour. orderInfo first calls getSphAccessToken, inserts the token into the order URL and
 * posts the order id. It returns the order JSON, or an empty string on any failure.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.service.WxInterfaceService;
import cn.gallatec.xyyf.util.HttpUtils;
import cn.gallatec.xyyf.util.WxApiUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class WxInterfaceServiceImpl implements WxInterfaceService {

    private static final Logger log = LoggerFactory.getLogger(WxInterfaceServiceImpl.class);

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * Single Redis key for the cached token; every call to getSphAccessToken reads and writes this
     * one entry.
     */
    private static final String WX_SPH_TOKEN_SESSION_KEY = "wx.xyyf.sph.access.token";

    @Value("${wx.access.token}")
    private String accessTokenUrl;

    @Value("${wx.sph.appid}")
    private String sphAppid;
    @Value("${wx.sph.secret}")
    private String sphSecret;
    @Value("${wx.sph.orderInfo}")
    private String sphOrderInfoUrl;

    /**
     * 获取accessToken
     * @return
     */
    @Override
    public String getSphAccessToken() {
        String accessToken = redisTemplate.opsForValue().get(WX_SPH_TOKEN_SESSION_KEY);
        // Logs only whether a token was cached, never its value.
        log.info("access token cached : {}", StringUtils.isNotBlank(accessToken));
        if(StringUtils.isNotBlank(accessToken)){
            return accessToken;
        }

        // 请求微信发布accessToken
        JSONObject jsonObject = getAccessTokenRequest(sphAppid, sphSecret);
        // On failure nothing is cached and null is returned, so the next call asks again.
        if(WxApiUtil.isWeixinRequestSuccess(jsonObject)){
            // 获取accessToken 保存到redis
            String newAccessToken = jsonObject.getString("access_token");
            jsonObject.getInteger("expires_in");
            log.info("cache accessToken");
            // The entry expires after 3600 seconds, one hour, after which the next call fetches a
            // fresh token.
            redisTemplate.opsForValue().set(WX_SPH_TOKEN_SESSION_KEY, newAccessToken, 3600, TimeUnit.SECONDS);
            return newAccessToken;
        }
        else {
            return null;
        }
    }

    /**
     * 获取accessToken
     * @return
     */
    private JSONObject  getAccessTokenRequest(String appid, String appsecret) {
        // The configured URL is a template whose {APPID} and {APPSECRET} placeholders are replaced
        // literally.
        String requestUrl = accessTokenUrl.replace("{APPID}", appid).replace("{APPSECRET}", appsecret);
        String resp = HttpUtils.doRequest(requestUrl, "GET");
        log.info("get accessToken resp received : {}", resp != null);
        return JSONObject.parseObject(resp);
    }


    @Override
    public String orderInfo(String orderId) {

        try {

            String accessToken = getSphAccessToken();
            // A null token from getSphAccessToken makes replace throw, and the catch below turns
            // that into an empty string.
            String requestUrl = sphOrderInfoUrl.replace("{ACCESS_TOKEN}",accessToken);
            JSONObject param = new JSONObject();
            param.put("order_id",orderId);
            String doRequest = HttpUtils.doRequest(requestUrl, "POST", JSONObject.toJSONString(param));
            JSONObject response = JSONObject.parseObject(doRequest);
            log.info("获取视频号订单详情--orderInfo:{}",JSONObject.toJSONString(response));
            // Any errcode other than "0" yields an empty string; a missing errcode throws and is
            // caught the same way.
            String code = response.get("errcode").toString();
            if (!"0".equals(code)){
                return "";
            }
            // Returns the order object as its JSON text.
            String order = response.get("order").toString();

            return order;

        }catch (Exception e){
            // Callers see only an empty string; the cause is logged here.
            log.info("获取订单详情异常：{}",e.getMessage());
            return "";
        }

    }
}
