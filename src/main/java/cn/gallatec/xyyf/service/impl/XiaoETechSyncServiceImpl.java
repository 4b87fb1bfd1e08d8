/*
 * Pulls the last day's paid orders from an external shop API and turns each new one into a local
 * member, an order with an access grant, and two local records. syncOrder gets an access token
 * through getAccessToken, which caches it in Redis, and posts for orders from the past 24 hours.
 * It skips any order whose third-party ID is already stored, and for titles with the card or camp
 * keywords it fetches the buyer's phone via getMobileNo. The phone is matched to a Member or
 * registered through registerMember, then saveOrder or savePromotionOrder creates the order
 * through orderRepo and saveOrderInfo writes the records that mark it as synced. The Redis token
 * key is shared by getAccessToken and syncOrder, which deletes it when the order API answers with
 * a non-zero code.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.entity.XiaoeTechOrderInfo;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.enums.SyncStatusEnum;
import cn.gallatec.xyyf.repo.OrderRepo;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.repository.XiaoeTechOrderInfoRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.XiaoETechSyncService;
import cn.gallatec.xyyf.util.BaseConstant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Holds no per-call state; everything comes from injected configuration, repositories, the HTTP
 * client and Redis.
 */
@Service
public class XiaoETechSyncServiceImpl implements XiaoETechSyncService {

    private static final Logger log = LoggerFactory.getLogger(XiaoETechSyncServiceImpl.class);

    /**
     * getAccessToken passes appId, clientId and clientSecret as named URI template variables, so
     * this URL must hold matching placeholders for them to reach the server.
     */
    @Value("${xiaoe.tech.access.token.url}")
    private String accessTokenUrl;
    @Value("${xiaoe.tech.app.id}")
    private String appId;
    @Value("${xiaoe.tech.client.id}")
    private String clientId;
    @Value("${xiaoe.tech.client.secret}")
    private String clientSecret;
    @Value("${xiaoe.tech.order.list.url}")
    private String orderListUrl;
    @Value("${xiaoe.tech.user.info.url}")
    private String userInfoUrl;

    @Autowired
    private OrderRepo orderRepo;
    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private MemberRepository memberRepository;
    @Autowired
    UserRepo userRepo;
    @Autowired
    private XiaoeTechOrderInfoRepository xiaoeTechOrderInfoRepository;
    @Autowired
    private RedisTemplate<String, String> redisTemplate;
    @Autowired
    private OrderInfoRepository orderInfoRepository;

    @Override
    public ApiResult syncOrder() {
        String accessToken = getAccessToken();

        Map<String, Object> param = new HashMap<>();
        param.put("access_token", accessToken);
        Map<String, String> dataParam = new HashMap<>();
        dataParam.put("order_state", "1");
        // The window is now minus 86400 seconds up to now, e.g. now 1700000000 gives begin_time
        // 1699913600. Orders older than a day are never requested, so the job has to run at least
        // daily to see them.
        dataParam.put("begin_time", System.currentTimeMillis()/1000L - 60*60*24L + "");
        dataParam.put("end_time", System.currentTimeMillis()/1000L + "");
        param.put("data", dataParam);
        // The nested map is the POST body, so the token travels in the body rather than the URL.
        HttpEntity<String> httpEntity = new HttpEntity(param);

        ResponseEntity<JSONObject> requestResult = restTemplate.postForEntity(orderListUrl, httpEntity, JSONObject.class);

        JSONObject requestResultBody = requestResult.getBody();
        if (Objects.isNull(requestResultBody)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        log.info("sync order info : {}", requestResultBody.toJSONString());
        Integer code = requestResultBody.getInteger("code");
        // A non-zero code evicts the cached token so the next run fetches a fresh one. This run
        // still goes on and ends with OPERATION_FAIL if no data array came back.
        if (!Objects.equals(0, code)) {
            redisTemplate.delete("cn:gallatec:xyyf:xiaeo_tech_access_token");
        }
        JSONArray data = requestResultBody.getJSONArray("data");
        if (Objects.isNull(data)) {
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            String title = jsonObject.getString("title");
            String thirdPartOrderId = jsonObject.getString("order_id");
            // The third-party ID is stored only by saveOrderInfo, so an order whose phone lookup,
            // registration or order creation failed is tried again on later runs while it stays
            // inside the 24-hour window.
            XiaoeTechOrderInfo xiaoeTechOrderInfo = xiaoeTechOrderInfoRepository.findByThirdPartOrderId(thirdPartOrderId);
            if (Objects.nonNull(xiaoeTechOrderInfo)) {
                log.info(thirdPartOrderId + " 已同步");
                continue;
            }
            // The two keyword checks are independent. Titles matching neither are never recorded
            // and are fetched again on every run within the window.
            if (title.contains("年卡") || title.contains("月卡")) {
                String userId = jsonObject.getString("user_id");
                // Each matching order makes its own user-info call, with nothing cached per user.
                String mobileNo = getMobileNo(userId, accessToken);
                if (StringUtils.isNotBlank(mobileNo)) {
                    saveAuth(jsonObject, mobileNo);
                }
            }
            if (title.contains("超级习惯养成营")) {
                String userId = jsonObject.getString("user_id");
                String mobileNo = getMobileNo(userId, accessToken);
                if (StringUtils.isNotBlank(mobileNo)) {
                    savePromotionAuth(jsonObject, mobileNo);
                }
            }
        }
        return ApiResult.ok(requestResult.getBody());
    }

    /**
     * A member is looked up by the mobile without any "+86-" prefix, the number registerMember
     * registers.
     */
    private void savePromotionAuth(JSONObject jsonObject, String mobileNo) {
        Member dbMember = memberRepository.findByMobile(mobileNo);
        if (Objects.isNull(dbMember)) {
            dbMember = registerMember(mobileNo);
        }
        if (Objects.nonNull(dbMember)) {
            savePromotionOrder(jsonObject, dbMember.getUid(), mobileNo);
        }
    }

    /**
     * The order runs a fixed 21 days and is filed under PROMOTION_PRODUCT_ID, while the grant in
     * authList names PRODUCT_ID.
     */
    private void savePromotionOrder(JSONObject jsonObject, String uid, String mobileNo) {
        String title = jsonObject.getString("title");
        Map<String, Object> param = new HashMap<>();
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("uid", uid);
        param.put("pid", BaseConstant.PROMOTION_PRODUCT_ID);
        param.put("gid", BaseConstant.PROJECT_ID);
        param.put("price", jsonObject.getInteger("price"));
        param.put("title", title);
        param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        param.put("addDays", 21);
        param.put("status", "2");
        param.put("thirdPartOrderId", jsonObject.getString("order_id"));
        param.put("insertAuth", "true");

        Map<String, Object> authParam = new HashMap<>();
        authParam.put("bizCode", BaseConstant.BIZ_CODE);
        authParam.put("uid", uid);
        authParam.put("pid", BaseConstant.PRODUCT_ID);
        authParam.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        authParam.put("title", title);
        authParam.put("addDays", 21);
        param.put("authList", Collections.singletonList(authParam));

        // Source "1200" matches the channel code used in registerMember and saveOrderInfo. When
        // creation fails nothing local is written, so the order comes back on the next run.
        ApiResult apiResult = orderRepo.create(param, "1200");
        if (apiResult.getSuccess()) {
            // The result data is taken as a map holding "id", and its string form becomes the
            // local orderId.
            Map<String, Object> orderMap = (Map<String, Object>) apiResult.getData();
            saveOrderInfo(uid, mobileNo, jsonObject, orderMap.get("id").toString(), BaseConstant.PROMOTION_PRODUCT_ID);
        }
    }

    private void saveAuth(JSONObject jsonObject, String mobileNo) {
        Member dbMember = memberRepository.findByMobile(mobileNo);
        if (Objects.isNull(dbMember)) {
            dbMember = registerMember(mobileNo);
        }
        if (Objects.nonNull(dbMember)) {
            saveOrder(jsonObject, dbMember.getUid(), mobileNo);
        }
    }

    /**
     * addDays is 31 when the title contains "月卡" and 365 otherwise, so a title holding both card
     * keywords gets 31.
     */
    private void saveOrder(JSONObject jsonObject, String uid, String mobileNo) {
        String title = jsonObject.getString("title");
        int addDays = 365;
        if (title.contains("月卡")) {
            addDays = 31;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("uid", uid);
        param.put("pid", BaseConstant.PRODUCT_ID);
        param.put("gid", BaseConstant.PROJECT_ID);
        param.put("price", jsonObject.getInteger("price"));
        param.put("title", title);
        param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        param.put("addDays", addDays);
        param.put("status", "2");
        param.put("thirdPartOrderId", jsonObject.getString("order_id"));
        param.put("insertAuth", "true");

        Map<String, Object> authParam = new HashMap<>();
        authParam.put("bizCode", BaseConstant.BIZ_CODE);
        authParam.put("uid", uid);
        authParam.put("pid", BaseConstant.PRODUCT_ID);
        authParam.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        authParam.put("title", title);
        authParam.put("addDays", addDays);
        param.put("authList", Collections.singletonList(authParam));

        ApiResult apiResult = orderRepo.create(param, "1200");
        if (apiResult.getSuccess()) {
            Map<String, Object> orderMap = (Map<String, Object>) apiResult.getData();
            // The local OrderInfo gets product id 10000 here, while camp orders pass
            // PROMOTION_PRODUCT_ID.
            saveOrderInfo(uid, mobileNo, jsonObject, orderMap.get("id").toString(), 10000L);
        }
    }

    /**
     * Writes two rows. The XiaoeTechOrderInfo keeps the raw order JSON and its third-party ID is
     * what syncOrder checks for duplicates. The OrderInfo is set paid, UPDATED and type YEAR for
     * every caller, monthly and camp orders included.
     */
    private XiaoeTechOrderInfo saveOrderInfo(String uid, String mobileNo, JSONObject jsonObject, String orderId, long pid) {
        XiaoeTechOrderInfo xiaoeTechOrderInfo = new XiaoeTechOrderInfo();
        xiaoeTechOrderInfo.setOrderId(orderId);
        xiaoeTechOrderInfo.setThirdPartOrderId(jsonObject.getString("order_id"));
        xiaoeTechOrderInfo.setMobileNo(mobileNo);
        xiaoeTechOrderInfo.setProductId(jsonObject.getString("goods_no"));
        xiaoeTechOrderInfo.setUid(uid);
        xiaoeTechOrderInfo.setTitle(jsonObject.getString("title"));
        xiaoeTechOrderInfo.setOrderInfo(jsonObject.toJSONString());
        xiaoeTechOrderInfo = xiaoeTechOrderInfoRepository.save(xiaoeTechOrderInfo);

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setProductId(pid);
        orderInfo.setPayStatus(PayStatusEnum.SUCCESS);
        orderInfo.setSyncStatus(SyncStatusEnum.UPDATED);
        orderInfo.setTitle(jsonObject.getString("title"));
        orderInfo.setType(PayTypeEnum.YEAR);
        orderInfo.setOrderId(orderId);
        orderInfo.setSource("1200");
        orderInfo.setUid(uid);
        orderInfo.setThirdPartOrderId(jsonObject.getString("order_id"));
        // The same price field is read as a Long here but as an Integer for the order request.
        orderInfo.setPrice(jsonObject.getLong("price"));
        orderInfoRepository.save(orderInfo);
        return xiaoeTechOrderInfo;
    }

    /**
     * A prefixed number keeps the part after the first '-', e.g. "+86-1234" becomes "1234", so the
     * member is stored and later found under the bare number.
     */
    private Member registerMember(String mobileNo) {
        if (mobileNo.startsWith("+86")) {
            mobileNo = mobileNo.split("-")[1];
        }
        ApiResult apiResult = userRepo.registerByMobile(mobileNo, "1200");
        // The data is read before the success check. On a 430 failure it is replaced by the login
        // data when the login succeeds.
        Map<String, String> userInfo = (Map<String, String>) apiResult.getData();
        // 注册失败且返回码为430时改用登录方式获取用户信息
        if (!apiResult.getSuccess() && Objects.equals(apiResult.getCode(), 430)) {
            ApiResult loginResult = userRepo.loginByMobile(mobileNo);
            if (loginResult.getSuccess()) {
                userInfo = (Map<String, String>) loginResult.getData();
            }
        }
        // 未取得用户时不保存会员，该订单留待下次同步
        if (Objects.isNull(userInfo) || StringUtils.isBlank(userInfo.get("uid"))) {
            return null;
        }
        // 保存用户信息
        Member member = new Member();
        member.setUid(userInfo.get("uid"));
        member.setEid(userInfo.get("eid"));
        member.setMobile(mobileNo);
        member.setStatus(BaseStatusEnum.NORMAL);
        // The channel code "1200" is the same source used for orders and local OrderInfo rows.
        member.setChannelCode("1200");
        return memberRepository.save(member);
    }

    /**
     * Asks for four profile fields, but only phone_collect is read from the answer.
     */
    private String getMobileNo(String userId, String accessToken) {
        Map<String, Object> param = new HashMap<>();
        param.put("access_token", accessToken);
        param.put("user_id", userId);
        Map<String, Object> dataMap = new HashMap<>();
        List<String> filedList = new ArrayList<>();
        filedList.add("phone");
        filedList.add("nickname");
        filedList.add("name");
        filedList.add("phone_collect");
        dataMap.put("field_list", filedList);
        param.put("data", dataMap);
        System.out.println(JSON.toJSONString(dataMap));
        HttpEntity<String> httpEntity = new HttpEntity(param);
        ResponseEntity<JSONObject> requestResult = restTemplate.postForEntity(userInfoUrl, httpEntity, JSONObject.class);
        log.info("userInfo : {}", requestResult.getBody().toJSONString());
        // The returned number is the collected phone, not the "phone" field, with any "+86-" prefix
        // taken off as registerMember does; without a data block there is none.
        JSONObject data = requestResult.getBody().getJSONObject("data");
        String mobileNo = Objects.isNull(data) ? null : data.getString("phone_collect");
        return StringUtils.startsWith(mobileNo, "+86") ? mobileNo.split("-")[1] : mobileNo;
    }

    /**
     * Returns the cached token when it is non-blank. Otherwise it fetches a new one, caches it and
     * returns it. When the response has no data block it returns null and caches nothing, so the
     * next call asks again.
     */
    private String getAccessToken() {
        String accessToken = redisTemplate.opsForValue().get("cn:gallatec:xyyf:xiaeo_tech_access_token");
        if (StringUtils.isNotBlank(accessToken)) {
            return accessToken;
        }

        Map<String, String> param = new HashMap<>();
        param.put("appId", appId);
        param.put("clientId", clientId);
        param.put("clientSecret", clientSecret);
        // The map fills URI template variables by name; entries without a matching placeholder are
        // not added as query parameters.
        ResponseEntity<JSONObject> requestResult = restTemplate.getForEntity(accessTokenUrl, JSONObject.class, param);
        JSONObject jsonData = requestResult.getBody();
        log.info("access info : code {}", jsonData.get("code"));
        JSONObject data = jsonData.getJSONObject("data");
        if (Objects.isNull(data)) {
            return null;
        }
        accessToken = data.getString("access_token");
        Long expiresIn = data.getLong("expires_in");
        // The key lives exactly expires_in seconds, e.g. 7200 keeps it two hours, so Redis drops
        // it about when the token lapses.
        redisTemplate.opsForValue().set("cn:gallatec:xyyf:xiaeo_tech_access_token",
                accessToken, expiresIn, TimeUnit.SECONDS);
        return accessToken;
    }
}
