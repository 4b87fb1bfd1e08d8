/*
 * Serves two member endpoints: a lookup by mobile number that goes to MemberService, and a grant
 * of extra membership days. The grant posts a JSON order to the remote auth endpoint built from
 * acenter.url. It fills fixed header and body maps, serializes the body with fastjson and sends it
 * through HttpsUtils. Any exception from the call is logged and turned into a DATA_ERROR result,
 * so callers always get an ApiResult.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.HttpsUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/member")
public class CmsMemberController {
    private static final Logger log = LoggerFactory.getLogger(CmsMemberController.class);

    @Autowired
    MemberService memberService;

    /**
     * Spring resolves this at startup from the acenter.url property. The /v1/auth suffix is
     * appended inside the placeholder itself, so the property must not include it.
     */
    @Value("${acenter.url}/v1/auth")
    private String authUrl;
    /**
     * @Description: 根据mobile查询会员详情
     */
    @GetMapping
    public ApiResult getByMobile(String mobile){
        // A null or empty mobile never reaches the service. The caller gets an empty first page
        // instead of an error: total 0, page 1, default page size.
        if (mobile == null || mobile.equals("")){
            OnePage<Member> onePage = new OnePage<>(0L, 1, OnePage.DEFAULT_PAGE_SIZE);
            return ApiResult.ok(onePage);

        }
        return memberService.getMemberByMobile(mobile);
    }
    /**
     * @Description: 手动添加会员时长
     */
    @GetMapping("/v1/auth/{uid}")
    public ApiResult MemberV1Auth(@PathVariable("uid")String uid){

        // TreeMap keeps the header names sorted, so any iteration over them runs in alphabetical
        // key order.
        Map<String, String> header = new TreeMap<>();
        header.put("bizCode", BaseConstant.BIZ_CODE);
        header.put("requestId", "1");
        header.put("appCode", "2016");
        header.put("platform", "3");
        header.put("os", "0");
        header.put("dist", "2016");
        header.put("userIp", "203.0.113.50");
        header.put("appVer", "3.0.0");
        header.put("terminal", "test");
        // Only uid changes from request to request. Every other body field, including the 93 days
        // to add, is fixed here.
        Map<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("gid", "");
        params.put("pid", "4001001001");
        params.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        params.put("bizCode", BaseConstant.BIZ_CODE);
        params.put("title", "示例科技赠送季包");
        params.put("addDays", "93");
        String body = JSONObject.toJSONString(params);
        HttpEntity httpEntity = new StringEntity(body, ContentType.APPLICATION_JSON);
        try {
            // The raw response text is wrapped in an ok result without being parsed or checked for
            // a business-level failure.
            String result = HttpsUtils.post(authUrl, header, null, httpEntity);
            return ApiResult.ok(result);
        } catch (Exception e) {
            log.error("iaas create order is error!", e);
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
    }
}
