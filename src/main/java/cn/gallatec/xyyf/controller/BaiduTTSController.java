/*
 * Returns an access token, serving it from Redis when it is cached and otherwise fetching it
 * through BDAccessTokenRepo and caching it.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.repo.BDAccessTokenRepo;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.util.BaseConstant;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 百度tts
 */
@RequestMapping("/baidu")
@RestController
public class BaiduTTSController {

    @Autowired
    private BDAccessTokenRepo bdAccessTokenRepo;
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    @GetMapping("/accessToken")
    public ApiResult accessToken(){
        String accessToken = redisTemplate.opsForValue().get(BaseConstant.BD_TTS_ACCESS_TOKEN_PREFIX);
        // A blank or missing cached value falls through to a fresh fetch.
        if (StringUtils.isNotBlank(accessToken)){
            return ApiResult.ok(accessToken);
        }
        ApiResult<JSONObject> accessTokenResult = bdAccessTokenRepo.findAccessToken();
        // A failed fetch result is returned to the caller as it is, and nothing is cached.
        if (!accessTokenResult.getSuccess()) {
            return accessTokenResult;
        }
        JSONObject data = accessTokenResult.getData();
        accessToken = data.getString("access_token");
        Long expiresIn = data.getLong("expires_in");
        // The time to live equals the token's expires_in in seconds. A token with expires_in 3600
        // drops out of Redis after an hour, and the next call fetches a new one.
        redisTemplate.opsForValue().set(BaseConstant.BD_TTS_ACCESS_TOKEN_PREFIX,accessToken,expiresIn, TimeUnit.SECONDS);
        return ApiResult.ok(accessToken);
    }
}
