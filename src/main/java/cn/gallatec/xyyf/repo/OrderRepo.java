/*
 * Client for the remote order service: it creates and updates orders, reads a single order or a
 * user's paid orders, fetches order statistics and purchase counts, and forwards a payment
 * notification as a form post. Most requests carry a new random requestId header built with
 * IaasRequestUtils.map2HttpHeaders; orderCount, getUserOrderPage and the notification do not.
 * Responses go through IaasRequestUtils.checkIaasResult. create, update, getOrderById and the
 * notification catch exceptions and return OPERATION_FAIL results, while the other methods let
 * failures reach the caller.
 */
package cn.gallatec.xyyf.repo;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.IaasRequestUtils;

import com.alibaba.fastjson.JSON;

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
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * 订单相关
 */
@Service
public class OrderRepo {

    private static final Logger log = LoggerFactory.getLogger(OrderRepo.class);

    @Value("${iaas.create.order.url}")
    private String orderUrl;

    @Value("${iaas.update.order.url}")
    private String updateOrderUrl;

    @Value("${iaas.find.order.count.url}")
    private String orderCountURL;

    @Value("${iaas.find.order.user.buy.count.url}")
    private String userBuyCountURL;

    @Value("${iaas.find.order.user.buy.countGid.url}")
    private String userBuyCountGidURL;

    @Value("${iaas.find.order.page.url}")
    private String orderPageURL;

    @Value("${school.huawei.notify.url}")
    private String schoolHuaWeiNotifyUrl;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * 创建订单
     */
    public ApiResult create(Map<String, Object> param, String channel) {
        // Starts as OPERATION_FAIL, so an exception, which is only logged, still returns a failure
        // result.
        ApiResult apiResult = ApiResult.error(ApiCode.OPERATION_FAIL);
        try{
            // Besides requestId, the create call sends the caller's channel as the dist header.
            HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {{
                put("dist", channel);
                put("requestId", UUID.randomUUID().toString());
            }}));
            ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(orderUrl, httpEntity, ApiResult.class);
            apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        }catch (Exception e){
            log.error("iaas create order is error!",e);
        }
        return apiResult;
    }

    /**
     * 修改订单状态
     *
     * @param orderId
     * @param thirdPartOrderId
     * @return
     */
    public ApiResult update(String orderId, String thirdPartOrderId) {
        Map<String, String> param = new HashMap<>();
        param.put("bizCode", BaseConstant.BIZ_CODE);
        // The status is always "2", the value getUserOrderPage filters on as successfully paid.
        param.put("status", "2");
        param.put("thirdPartOrderId", thirdPartOrderId);
        try {
            HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {{
                put("requestId", UUID.randomUUID().toString());
            }}));
            // orderId is not in the body; it fills the single template variable of the update URL,
            // passed positionally with PUT.
            ResponseEntity<ApiResult> requestResult = restTemplate.exchange(updateOrderUrl, HttpMethod.PUT, httpEntity, ApiResult.class, orderId);
            ApiResult parseResult = IaasRequestUtils.checkIaasResult(requestResult);
            log.info("请求基础平台 ： orderId : {} , result : {}", JSON.toJSONString(orderId), JSON.toJSONString(parseResult));
            return parseResult;
        }catch (Exception e){
            // Only the exception message is logged here, not the stack trace, and the caller gets
            // OPERATION_FAIL.
            log.error("update order is error {}", e.getMessage());
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
    }

    /**
     * 订单统计接口
     *
     * @param bizCode
     * @param beginTime
     * @param endTime
     * @return
     */
    public List<Map<String,Object>> orderCount(String bizCode, String beginTime, String endTime) {
        Map<String, Object> param = new HashMap<>();
        param.put("beginTime", beginTime);
        param.put("endTime", endTime);
        param.put("bizCode",bizCode);
        // Begin and end times are passed as strings in whatever format the caller gives, filled in
        // as URL template variables.
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(orderCountURL, ApiResult.class, param);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            // The list is an unchecked cast of the decoded data; a failed or empty result gives
            // null rather than an empty list.
            List<Map<String, Object>> data = (List)apiResult.getData();
            return data;
        }
        return null;
    }

    /**
     * 获取用户在指定时间前购买该商品的数量
     *
     * @param uidList
     * @param pid
     * @param endTime
     * @return
     */
    public Integer userBuyCount(List<String> uidList, Long pid, Date endTime) {
        StringBuilder sb = new StringBuilder();
        uidList.forEach(uid -> sb.append(uid).append(","));
        sb.deleteCharAt(sb.length() - 1);
        Map<String, Object> param = new HashMap<>();
        param.put("uidList", uidList);
        param.put("pid", pid);
        param.put("endTime", endTime);
        HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>(){{
            put("requestId", UUID.randomUUID().toString());
        }}));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(userBuyCountURL, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            // Parsed as in the other counts: a returned 3 gives 3, while a failed or empty result
            // gives 0.
            Integer count = NumberUtils.createInteger(apiResult.getData().toString());
            return count;
        }
        return 0;
    }

    /**
     * 获取用户在指定时间前购买该活动的数量
     *
     * @param uidList
     * @param gid
     * @param endTime
     * @return
     */
    public Integer orderCountGid(List<String> uidList, Long gid, Date endTime) {
        StringBuilder sb = new StringBuilder();
        uidList.forEach(uid -> sb.append(uid).append(","));
        sb.deleteCharAt(sb.length() - 1);
        Map<String, Object> param = new HashMap<>();
        param.put("uidList", uidList);
        // Same request as userBuyCount, except the activity id gid replaces pid and a separate URL
        // is used.
        param.put("gid", gid);
        param.put("endTime", endTime);
        HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>(){{
            put("requestId", UUID.randomUUID().toString());
        }}));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(userBuyCountGidURL, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            Integer count = NumberUtils.createInteger(apiResult.getData().toString());
            return count;
        }
        return 0;
    }

    /**
     * 查询用户的订单列表
     * @param uid
     * @param bizCode
     */
    public ApiResult<List<Map>> getUserOrderPage(String uid,String bizCode){
        Map<String,Object> param=new HashMap<>();
        param.put("uid",uid);
        param.put("bizCode",bizCode);
        param.put("status","2"); //只查询已支付成功的
        // The checked result is returned as it is; failures are not caught, so transport errors
        // reach the caller.
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(orderPageURL, ApiResult.class, param);
        return IaasRequestUtils.checkIaasResult(requestResult);
    }

    /**
     * 根据订单号查询订单
     * @param orderId
     * @return
     */
    public ApiResult getOrderById(String orderId) {
        // The body map stays empty; the entity mainly carries the requestId header.
        Map<String, String> param = new HashMap<>();
        try {
            HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {{
                put("requestId", UUID.randomUUID().toString());
            }}));
            // Reads through the same URL template as update, with GET instead of PUT, filling
            // orderId into it.
            ResponseEntity<ApiResult> requestResult = restTemplate.exchange(updateOrderUrl, HttpMethod.GET, httpEntity, ApiResult.class, orderId);
            ApiResult parseResult = IaasRequestUtils.checkIaasResult(requestResult);
            log.info("请求基础平台 ： orderId : {} , result : {}", JSON.toJSONString(orderId), JSON.toJSONString(parseResult));
            return parseResult;
        }catch (Exception e){
            log.error("get order is error {}", e.getMessage());
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
    }

    /**
     * Posts order, thirdPartOrderId and purchaseToken as an urlencoded form to the configured
     * notify URL. It is the one request here sent as a form instead of a map body, and it has no
     * requestId header.
     */
    public ApiResult schoolHuaWeiNotifyUrl(String order, String thirdPartOrderId, String purchaseToken) {
        ApiResult apiResult = ApiResult.error(ApiCode.OPERATION_FAIL);
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("order", order);
            params.add("thirdPartOrderId", thirdPartOrderId);
            params.add("purchaseToken", purchaseToken);
            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, headers);
            ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(schoolHuaWeiNotifyUrl, requestEntity, ApiResult.class);
            apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        } catch (Exception e) {
            // As in create, the preset failure is returned when the post throws; the error is
            // logged with its stack trace.
            log.error("xyyf notify order is error!", e);
        }
        return apiResult;
    }

}
