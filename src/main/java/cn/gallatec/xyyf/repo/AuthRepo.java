/*
 * Wraps the remote member-authorization service through RestTemplate: granting extra member days,
 * and looking up authorization records, VIP status and purchase counts. Each call builds a
 * parameter map from fixed constants plus caller values, sends it to a configured URL, and passes
 * the response through IaasRequestUtils.checkIaasResult. GET lookups fill URL template variables
 * from the map, while POST lookups send the map as the body with a new random requestId header.
 * Count methods parse the returned data to Integer and fall back to 0 when the result is
 * unsuccessful or has no data; only findIaasAuth catches exceptions.
 */
package cn.gallatec.xyyf.repo;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.IaasRequestUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * 收费值得CRUD操作
 */
@Service
public class AuthRepo {

    private static final Logger log = LoggerFactory.getLogger(AuthRepo.class);

    @Autowired
    RestTemplate restTemplate;
    @Value("${iaas.single.find.auth.url}")
    private String findAuthUrl;

    @Value("${iaas.find.auth.user.buy.count.url}")
    private String userBuyCountAuthURL;

    @Value("${iaas.find.auth.user.buy.countPid.url}")
    private String userBuyCountPidURL;

    @Value("${iaas.find.auth.vip.count.url}")
    private String vipCountAuthURL;

    @Value("${iaas.find.auth.project.vip.count.url}")
    private String projectVipCountAuthURL;

    @Value("${iaas.find.auth.project.vip.url}")
    private String projectVipAuthURL;
    @Value("${iaas.find.auth.user.vip.url}")
    private String isVipAuthURL;

    /**
     * The grant endpoint is the acenter base URL with /v1/auth appended, while every other URL
     * comes whole from an iaas.* property.
     */
    @Value("${acenter.url}/v1/auth")
    private String grantAuthUrl;

    /**
     * 给用户会员商品增加天数
     */
    public ApiResult grant(String uid, String title, Integer addDays) {
        // Business code, product id and member order type are fixed; the caller supplies only the
        // user, the title and the number of days. The response body is returned without
        // checkIaasResult, and errors from the post are not caught.
        Map<String, Object> authParam = new HashMap<>();
        authParam.put("bizCode", BaseConstant.BIZ_CODE);
        authParam.put("uid", uid);
        authParam.put("pid", BaseConstant.PRODUCT_ID);
        authParam.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        authParam.put("title", title);
        authParam.put("addDays", addDays);
        return restTemplate.postForObject(grantAuthUrl, new HttpEntity<>(authParam), ApiResult.class);
    }

    public ApiResult findIaasAuth(Map<String, String> param) {
        ApiResult apiResult = null;
        try {
            // The map fills URL template placeholders rather than forming a body. Any failure,
            // from the transport or from checkIaasResult, is logged and becomes an UNKNOWN_ERROR
            // result instead of an exception.
            ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(findAuthUrl, ApiResult.class, param);
            apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        }catch (Exception e){
            log.info("iaas find auth is error!", e);
            apiResult = ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        return apiResult;
    }

    public ApiResult userAuth(String uid) {
        Map<String, Object> param = new HashMap();
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("uid", uid);
        // Unlike findIaasAuth, failures here are not caught and reach the caller.
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(projectVipAuthURL, ApiResult.class, param);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        return apiResult;
    }

    /**
     * 用户在endTime之前支付的金额总数
     * @param uidList
     * @param endTime
     * @return
     */
    public Integer userBuyCountByBizCode(List<String> uidList, Date endTime) {
        Map<String, Object> param = new HashMap();
        param.put("uidList", uidList);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        param.put("endTime", endTime);
        // The anonymous HashMap subclass seeds a single header: a new random UUID as requestId for
        // every request.
        HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>(){{
            put("requestId", UUID.randomUUID().toString());
        }}));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(userBuyCountAuthURL, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        // The data is parsed from its string form, so a returned 150 gives Integer 150. A failed
        // result or null data gives 0, while non-numeric data makes createInteger throw.
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            Integer count = NumberUtils.createInteger(apiResult.getData().toString());
            return count;
        }
        return 0;
    }

    /**
     * 是否有过非后鉴权成功的历史
     * @param uidList
     * @param endTime
     * @return
     */
    public List<String> isVipByBizCode(List<String> uidList, Date endTime) {
        Map<String, Object> param = new HashMap();
        param.put("uidList", uidList);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("endTime", endTime);
        HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>(){{
            put("requestId", UUID.randomUUID().toString());
        }}));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(isVipAuthURL, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        // Unlike the count methods, a failed or empty result gives null rather than an empty list.
        // The cast is unchecked, so the element types are whatever the response decoded to.
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            return (List)apiResult.getData();
        }
        return null;
    }

    /**
     * 用户在endTime之前在商品pid上支付的金额总数
     * @param uidList
     * @param pid
     * @param endTime
     * @return
     */
    public Integer userBuyCountByPid(List<String> uidList, Long pid, Date endTime) {
        Map<String, Object> param = new HashMap();
        param.put("uidList", uidList);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        param.put("pid", pid);
        param.put("endTime", endTime);
        HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>(){{
            put("requestId", UUID.randomUUID().toString());
        }}));
        // Same request shape as userBuyCountByBizCode with the product id added, sent to its own
        // URL.
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(userBuyCountPidURL, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            Integer count = NumberUtils.createInteger(apiResult.getData().toString());
            return count;
        }
        return 0;
    }

    /**
     * 用户在endTime之前支付的成功的订单总数
     *
     * @param endTime
     * @param channelCode *同渠道下，不传，表示所有渠道
     * @return
     */
    public Integer vipCountByBizCode(Date endTime, String channelCode) {
        Map<String, Object> param = new HashMap();
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        param.put("endTime", endTime);
        param.put("channelCode", channelCode);
        // This count is a GET, so its parameters travel as URL template variables rather than in a
        // body, unlike the uid-list counts.
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(projectVipCountAuthURL, ApiResult.class, param);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            Integer count = NumberUtils.createInteger(apiResult.getData().toString());
            return count;
        }
        return 0;
    }

    /**
     * 用户在endTime之前在商品pid上支付的成功的订单总数
     * @param pid
     * @param endTime
     * @return
     */
    public Integer vipCountByPid(Long pid, Date endTime) {
        Map<String, Object> param = new HashMap();
        param.put("pid", pid);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("endTime", endTime);
        // Unlike vipCountByBizCode, no order type is sent, and the request goes to the per-product
        // count URL rather than the project one.
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(vipCountAuthURL, ApiResult.class, param);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            Integer count = NumberUtils.createInteger(apiResult.getData().toString());
            return count;
        }
        return 0;
    }
}
