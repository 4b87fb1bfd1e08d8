/*
 * Fetches an access token from the configured token endpoint using a configured client id and
 * secret, and returns the raw JSON reply inside a successful ApiResult.
 */
package cn.gallatec.xyyf.repo;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * 百度账号获取accessToken的信息
 */
@Service
public class BDAccessTokenRepo {

    private static final Logger log = LoggerFactory.getLogger(BDAccessTokenRepo.class);

    @Autowired
    private RestTemplate restTemplate;
    @Value("${baidu.access.token.url}")
    private String accessTokenUrl;
    @Value("${baidu.access.token.client.id}")
    private String accessTokenClientId;
    @Value("${baidu.access.token.client.secret}")
    private String accessTokenClientSecret;

    /**
     * 调用获取accessToken的接口
     *
     * @return
     */
    public ApiResult findAccessToken() {
        try {
            Map<String, String> param = new HashMap<>();
            param.put("client_id", accessTokenClientId);
            param.put("client_secret", accessTokenClientSecret);
            // The id and secret fill placeholders in the configured URL template. The body is
            // wrapped in ok() as it arrives, whatever JSON the service returned.
            ResponseEntity<JSONObject> requestResult = restTemplate.getForEntity(accessTokenUrl, JSONObject.class, param);
            return ApiResult.ok(requestResult.getBody());
        } catch (Exception e) {
            log.info("baidu find access token is error!", e);
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

}
