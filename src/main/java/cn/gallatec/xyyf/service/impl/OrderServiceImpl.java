package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.BaseConstant;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class OrderServiceImpl implements OrderService {

    /**
     * 新用户赠送会员天数
     */
    private static final int FREE_VIP_DAYS = 7;

    @Autowired
    private RestTemplate restTemplate;

    @Value("${acenter.url}/v1/auth")
    private String authUrl;

    @Override
    public ApiResult giveFreeVip(String uid) {
        Map<String, Object> authParam = new HashMap<>();
        authParam.put("bizCode", BaseConstant.BIZ_CODE);
        authParam.put("uid", uid);
        authParam.put("pid", BaseConstant.PRODUCT_ID);
        authParam.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        authParam.put("title", "新用户赠送会员");
        authParam.put("addDays", FREE_VIP_DAYS);
        return restTemplate.postForEntity(authUrl, new HttpEntity<>(authParam), ApiResult.class).getBody();
    }
}
