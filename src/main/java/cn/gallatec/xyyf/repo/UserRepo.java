/*
 * Wraps the user endpoints of a remote base platform: register, login, logout, points lookup and
 * points change. It also wraps an Aliyun Dypnsapi GetMobile call that turns a client access token
 * into a mobile number. Register, login and logout each build a header map holding a fresh
 * requestId UUID and convert it with IaasRequestUtils.map2HttpHeaders. They send a map body
 * through the shared RestTemplate and pass the ResponseEntity to IaasRequestUtils.checkIaasResult.
 * The login methods then reduce the platform's user list to its first entry. Beyond its injected
 * URLs, credentials and RestTemplate the bean holds no state, so calls need no particular order.
 */
package cn.gallatec.xyyf.repo;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.util.IaasRequestUtils;

import com.alibaba.fastjson.JSON;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.dypnsapi.model.v20170525.GetMobileRequest;
import com.aliyuncs.dypnsapi.model.v20170525.GetMobileResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.exceptions.ServerException;
import com.aliyuncs.http.ProtocolType;
import com.aliyuncs.profile.DefaultProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestTemplate;

/**
 * @desc 请求基础平台的用户注册、登录、登出及积分接口
 */
@Service
public class UserRepo {

    private static final Logger log = LoggerFactory.getLogger(UserRepo.class);

    /**
     * Shared injected client for every platform request; its message converters decide how the map
     * bodies are serialized.
     */
    @Autowired
    private RestTemplate restTemplate;

    /**
     * Register endpoint shared by all three register methods, which differ only in the entry
     * value, the entryType code and, for eid, a password.
     */
    @Value("${iaas.user.register.url}")
    private String registerUrl;

    /**
     * Login endpoint shared by the three login methods.
     */
    @Value("${iaas.user.login.url}")
    private String loginUrl;

    /**
     * Must carry a URI template placeholder, because logoutByUid passes the uid as the only URI
     * variable.
     */
    @Value("${iaas.user.logout.url}")
    private String logoutUrl;

    /**
     * This key and the secret below are used only by getMobile to build the Aliyun profile.
     */
    @Value("${ali.accessKeyId}")
    private String accessKeyId;

    @Value("${ali.accessKeySecret}")
    private String accessKeySecret;

    /**
     * Endpoint and protocol are set on each GetMobileRequest rather than on the profile.
     */
    @Value("${ali.endpoint}")
    private String aliEndpoint;

    @Value("${ali.protocol}")
    private ProtocolType aliProtocol;

    /**
     * Expanded with the uid as a URI variable by findIaasIntegral, so it needs a placeholder too.
     */
    @Value("${iaas.find.user.integral.url}")
    private String findIntegralUrl;

    @Value("${iaas.operation.user.integral.url}")
    private String operationIntegralUrl;

    /**
     * Registers under the given channel. The outcome is whatever checkIaasResult makes of the
     * platform reply, returned as is.
     */
    public ApiResult registerByMobile(String mobile,String channelCode){
        Map<String, String> headMap = new HashMap<>();
        // A new UUID per call, so no two requests share a requestId.
        headMap.put("requestId",UUID.randomUUID().toString());
        // Only the register methods send the dist header; login and logout omit it.
        headMap.put("dist",channelCode);
        HttpHeaders httpHeaders = IaasRequestUtils.map2HttpHeaders(headMap);
        Map<String,String> param = new HashMap<>();
        param.put("entry",mobile);
        param.put("entryType","1");
        // HttpHeaders is a MultiValueMap, so it fits the raw HttpEntity constructor as is. The map
        // body is serialized by the RestTemplate message converters.
        HttpEntity<String> httpEntity = new HttpEntity(param,httpHeaders);
        log.info("param:{}",JSON.toJSONString(param));
        log.info("httpHeaders:{}",JSON.toJSONString(httpHeaders));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(registerUrl, httpEntity, ApiResult.class);
        return IaasRequestUtils.checkIaasResult(requestResult);
    }

    public ApiResult registerByUserKey(String userKey,String channelCode){
        Map<String, String> headMap = new HashMap<>();
        headMap.put("requestId",UUID.randomUUID().toString());
        headMap.put("dist",channelCode);
        HttpHeaders httpHeaders = IaasRequestUtils.map2HttpHeaders(headMap);
        Map<String,String> param = new HashMap<>();
        param.put("entry",userKey);
        param.put("entryType","3");
        HttpEntity<String> httpEntity = new HttpEntity(param,httpHeaders);
        log.info("param:{}",JSON.toJSONString(param));
        log.info("httpHeaders:{}",JSON.toJSONString(httpHeaders));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(registerUrl, httpEntity, ApiResult.class);
        return IaasRequestUtils.checkIaasResult(requestResult);
    }

    /**
     * Unlike the other register paths, this one also sends a random UUID as passwd.
     */
    public ApiResult registerByEid(String eid,String channelCode){
        Map<String, String> headMap = new HashMap<>();
        headMap.put("requestId",UUID.randomUUID().toString());
        headMap.put("dist",channelCode);
        HttpHeaders httpHeaders = IaasRequestUtils.map2HttpHeaders(headMap);
        Map<String,String> param = new HashMap<>();
        param.put("entry",eid);
        param.put("entryType","0");
        param.put("passwd",UUID.randomUUID().toString());
        HttpEntity<String> httpEntity = new HttpEntity(param,httpHeaders);
        log.info("param:{}",JSON.toJSONString(param));
        log.info("httpHeaders:{}",JSON.toJSONString(httpHeaders));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(registerUrl, httpEntity, ApiResult.class);
        return IaasRequestUtils.checkIaasResult(requestResult);
    }

    /**
     * Login by mobile without a password check. A successful reply whose data is a non-empty list
     * is cut to its first user map, which becomes the ok payload.
     */
    public ApiResult loginByMobile(String mobile){
        Map<String, String> headMap = new HashMap<>();
        headMap.put("requestId",UUID.randomUUID().toString());
        HttpHeaders httpHeaders = IaasRequestUtils.map2HttpHeaders(headMap);
        Map<String,String> param = new HashMap<>();
        param.put("entry",mobile);
        param.put("entryType","1");
        param.put("ckpasswd","false");
        HttpEntity<String> httpEntity = new HttpEntity(param,httpHeaders);
        log.info("param:{}",JSON.toJSONString(param));
        log.info("httpHeaders:{}",JSON.toJSONString(httpHeaders));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(loginUrl, httpEntity,ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        // The raw cast lets a null data pass through, but data of any non-list type throws
        // ClassCastException here before the checks below.
        List<Map> userInfo = (ArrayList) apiResult.getData();
        // An unsuccessful result, a null list or an empty list all end in OPERATION_FAIL, so the
        // caller cannot tell them apart.
        if (apiResult.getSuccess() && Objects.nonNull(userInfo) && !userInfo.isEmpty()) {
            Map<String, String> userMap = userInfo.get(0);
            // Only the case where the first entry exists but is null or empty maps to NO_MOBILE.
            if (CollectionUtils.isEmpty(userMap)) {
                return ApiResult.error(ApiCode.NO_MOBILE);
            }
            return ApiResult.ok(userMap);
        }else {
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
    }

    /**
     * Same flow as loginByMobile, but it sends entryType "3", the code registerByUserKey also
     * uses.
     */
    public ApiResult loginByOpenId(String openId){
        Map<String, String> headMap = new HashMap<>();
        headMap.put("requestId",UUID.randomUUID().toString());
        HttpHeaders httpHeaders = IaasRequestUtils.map2HttpHeaders(headMap);
        Map<String,String> param = new HashMap<>();
        param.put("entry",openId);
        param.put("entryType","3");
        param.put("ckpasswd","false");
        HttpEntity<String> httpEntity = new HttpEntity(param,httpHeaders);
        log.info("param:{}",JSON.toJSONString(param));
        log.info("httpHeaders:{}",JSON.toJSONString(httpHeaders));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(loginUrl, httpEntity,ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        List<Map> userInfo = (ArrayList) apiResult.getData();
        if (apiResult.getSuccess() && Objects.nonNull(userInfo) && !userInfo.isEmpty()) {
            Map<String, String> userMap = userInfo.get(0);
            if (CollectionUtils.isEmpty(userMap)) {
                return ApiResult.error(ApiCode.NO_MOBILE);
            }
            return ApiResult.ok(userMap);
        }else {
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
    }

    /**
     * Sends ckpasswd "false", so the passwd is not checked.
     */
    public ApiResult loginByEid(String eid){
        Map<String, String> headMap = new HashMap<>();
        headMap.put("requestId",UUID.randomUUID().toString());
        HttpHeaders httpHeaders = IaasRequestUtils.map2HttpHeaders(headMap);
        Map<String,String> param = new HashMap<>();
        param.put("entry",eid);
        param.put("entryType","0");
        param.put("ckpasswd","false");
        param.put("passwd", "666666");
        HttpEntity<String> httpEntity = new HttpEntity(param,httpHeaders);
        log.info("param:{}",JSON.toJSONString(param));
        log.info("httpHeaders:{}",JSON.toJSONString(httpHeaders));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(loginUrl, httpEntity,ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        List<Map> userInfo = (ArrayList) apiResult.getData();
        if (apiResult.getSuccess() && Objects.nonNull(userInfo) && !userInfo.isEmpty()) {
            Map<String, String> userMap = userInfo.get(0);
            if (CollectionUtils.isEmpty(userMap)) {
                return ApiResult.error(ApiCode.NO_MOBILE);
            }
            return ApiResult.ok(userMap);
        }else {
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
    }

    /**
     * Unlike the other platform calls, this one catches every exception, including HTTP errors and
     * conversion failures. It logs the message and returns OPERATION_FAIL, so callers never see a
     * throw from it.
     */
    public ApiResult logoutByUid(String uid) {
        try {
            Map param = new HashMap<>();

            // The double-brace anonymous HashMap only seeds the requestId header; the body is an
            // empty map.
            HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(
                    new HashMap<String, String>() {{
                        put("requestId", UUID.randomUUID().toString());
                    }}
            ));

            // The uid fills the placeholder in logoutUrl rather than going into the body.
            ResponseEntity<ApiResult> requestResult = restTemplate.exchange(logoutUrl, HttpMethod.POST, httpEntity, ApiResult.class, uid);
            ApiResult parseResult = IaasRequestUtils.checkIaasResult(requestResult);
            log.info("请求基础平台 ： orderId : {} , result : {}", JSON.toJSONString(uid), JSON.toJSONString(parseResult));
            return parseResult;
        } catch (Exception e) {
            log.error("update order is error : {}", e.getMessage());
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
    }
    /**
     * Exchanges the access token and outId for a mobile number. On success the number is the ok
     * payload; SDK server and client errors both become SERVER_ERROR.
     */
    public ApiResult getMobile(String accessToken, String outId){
        //得到DefaultProfile实例
        DefaultProfile profile = DefaultProfile.getProfile("cn-hangzhou", accessKeyId, accessKeySecret);
        IAcsClient client = new DefaultAcsClient(profile);
        // 组装请求对象
        GetMobileRequest request = new GetMobileRequest();
        request.setRegionId("cn-hangzhou");
        request.setSysEndpoint(aliEndpoint);
        request.setSysProtocol(aliProtocol);
        request.setAccessToken(accessToken);
        request.setOutId(outId);
        log.info("Request = outId：{}，",outId);
        try {
            // Only the SDK's ServerException and ClientException are caught; any other runtime
            // exception, such as a missing result DTO, propagates to the caller.
            GetMobileResponse response = client.getAcsResponse(request);
            log.info("Response = mobile:{}，",response.getGetMobileResultDTO().getMobile());
            return ApiResult.ok(response.getGetMobileResultDTO().getMobile());

        } catch (ServerException e) {
            // ServerException extends ClientException in the SDK, so this clause must stay before
            // the ClientException one to be reached.
            e.printStackTrace();
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.SERVER_ERROR);
        } catch (ClientException e) {
            System.out.println("ErrCode:" + e.getErrCode());
            System.out.println("ErrMsg:" + e.getErrMsg());
            System.out.println("RequestId:" + e.getRequestId());
            log.error("{},ErrCode:{}，ErrMsg：{},RequestId:{}",e.getMessage(),e.getErrCode(),e.getErrMsg(),e.getRequestId());
            return ApiResult.error(ApiCode.SERVER_ERROR);
        }

    }

    /**
     * Returns 0 when the result is not successful or its data is null or empty. Otherwise it
     * returns data.balance, so data {"balance": 120} gives 120, and data without balance gives
     * null.
     */
    public Integer findIaasIntegral(String uid) {
        Integer integralAmount = 0;
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(findIntegralUrl, ApiResult.class, uid);
        ApiResult iaasResult = IaasRequestUtils.checkIaasResult(requestResult);
        log.info("task find integral result : {}", JSON.toJSONString(iaasResult));
        if (iaasResult.getSuccess()) {
            // CollectionUtils.isEmpty treats null as empty, so a null data also returns 0 here.
            if (CollectionUtils.isEmpty((Map<String, Object>) iaasResult.getData())) {
                return integralAmount;
            }
            Map<String, Object> data = (Map<String, Object>) iaasResult.getData();
            // Throws ClassCastException if balance arrives as a type other than Integer, for
            // example a Long.
            integralAmount = (Integer) data.get("balance");
        }
        return integralAmount;
    }

    /**
     * Sends a points change for the uid and only logs the checked result. Nothing is returned, so
     * callers cannot learn whether the change was applied.
     */
    public void operationIntegral(String uid, Integer type, Integer opType, String opContent, Integer award) {
        Map params = new HashMap();
        params.put("uid", uid);
        params.put("type", type);
        params.put("opType", opType);
        params.put("opContent", opContent);
        params.put("amount", award);
        // The bizCode is fixed and sent with every operation.
        params.put("bizCode", "1010");

        // The entity carries no headers, so unlike the register, login and logout calls this
        // request has no requestId.
        ResponseEntity<ApiResult> responseEntity = restTemplate.postForEntity(operationIntegralUrl, new HttpEntity(params), ApiResult.class);
        ApiResult checkIaasResult = IaasRequestUtils.checkIaasResult(responseEntity);
        log.info("task add integral result : {}", JSON.toJSONString(checkIaasResult));
    }

}
