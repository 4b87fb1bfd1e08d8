/*
 * Helpers for calls to an iaas service made through Spring's ResponseEntity: one unwraps the
 * returned ApiResult, the other builds JSON request headers.
 */
package cn.gallatec.xyyf.util;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * iaas 服务请求工具
 */
public class IaasRequestUtils {

    /**
     * 2xx 且有响应体时返回响应体，否则返回错误结果
     */
    public static ApiResult checkIaasResult(ResponseEntity<ApiResult> responseEntity) {
        // A null entity, a non-2xx status and an empty body all become SERVER_ERROR, so the
        // original status is not passed on.
        if (responseEntity != null && responseEntity.getStatusCode().is2xxSuccessful() && responseEntity.getBody() != null) {
            return responseEntity.getBody();
        }
        return ApiResult.error(ApiCode.SERVER_ERROR);
    }

    public static HttpHeaders map2HttpHeaders(Map<String, String> headerMap) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setContentType(MediaType.APPLICATION_JSON);
        // set replaces existing values, so a Content-Type in headerMap overrides the JSON default;
        // a null map throws.
        headerMap.forEach(httpHeaders::set);
        return httpHeaders;
    }
}
