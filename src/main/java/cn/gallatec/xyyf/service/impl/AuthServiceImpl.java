/*
 * Answers a user's access rights and hands out a one-time free membership. getAuth queries the
 * auth repo with the business code, uid and the pay type's product id and order type, then keeps
 * the unexpired entitlement ending last. giveFreeVip checks the member, channel and campaign
 * window, delegates the grant to OrderService, and only then writes a give log. isGive reads that
 * log, and later giveFreeVip calls read it to refuse repeats.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.GiveMemberLog;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.repo.AuthRepo;
import cn.gallatec.xyyf.repository.GiveMemberLogRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.AuthService;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.AuthVO;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthServiceImpl implements AuthService {

    @Autowired
    private AuthRepo authRepo;

    @Autowired
    private MemberRepository memberRepository;

    @Autowired
    private GiveMemberLogRepository giveMemberLogRepository;

    /**
     * Performs the actual membership grant on behalf of giveFreeVip.
     */
    @Autowired
    private OrderService orderService;

    @Override
    public ApiResult<AuthVO> getAuth(String uid, PayTypeEnum payTypeEnum) {
        Map<String, String> param = new HashMap<>();
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("uid", uid);
        param.put("pid", String.valueOf(payTypeEnum.getPid()));
        param.put("type", payTypeEnum.getOrderType());
        ApiResult apiResult = authRepo.findIaasAuth(param);
        // A failed repo result is returned unchanged, so its error code reaches the caller.
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        // End times are compared as text against this formatted now. With equal-width layouts text
        // order matches time order: if now is 2030-01-01 00:00:00, entries ending 2029-06-01
        // 12:00:00 and 2031-05-01 00:00:00 leave only the latter, which max then returns.
        String now = DateUtil.dateFormat();
        Optional<Map<String, Object>> latest = ((List<Map<String, Object>>) apiResult.getData()).stream()
                .filter(auth -> String.valueOf(auth.get("endTime")).compareTo(now) > 0)
                .max(Comparator.comparing(auth -> String.valueOf(auth.get("endTime"))));
        // No unexpired entitlement, including an empty data list, yields RESOURCE_NULL rather than
        // an empty ok.
        if (!latest.isPresent()) {
            return ApiResult.error(ApiCode.RESOURCE_NULL);
        }
        // The chosen raw map is bound to AuthVO through fastjson, so keys in the repo data must
        // match AuthVO's property names.
        return ApiResult.ok(new JSONObject(latest.get()).toJavaObject(AuthVO.class));
    }

    @Override
    public ApiResult getAllAuth(String uid) {
        // No filtering here: the repo's result, success or failure, goes out as is.
        return authRepo.userAuth(uid);
    }

    /**
     * 活动期内 2012 渠道的用户赠送一次
     */
    @Override
    public ApiResult giveFreeVip(String uid) {
        // An unknown uid fails with NO_UID before any campaign checks.
        Member member = memberRepository.getByUid(uid);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        boolean isIn = DateUtil.belongCalendar("2021-12-01 00:00:00", "2031-12-01 23:59:59");
        // Being outside the window and coming from another channel both give USER_ERROR, so the
        // caller cannot tell which failed.
        if (!isIn || !Objects.equals("2012", member.getChannelCode())) {
            return ApiResult.error(ApiCode.USER_ERROR);
        }
        // An existing give log means this uid was already granted; this check is what stops a
        // second grant in this method.
        if (Objects.nonNull(giveMemberLogRepository.findByUid(uid))) {
            return ApiResult.error(ApiCode.RECORD_EXIST);
        }
        // If the grant fails its result is returned and no log is written, so a later call can try
        // again.
        ApiResult apiResult = orderService.giveFreeVip(uid);
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        // The log is written only after a successful grant and records the member's channel
        // alongside the uid.
        GiveMemberLog giveMemberLog = new GiveMemberLog();
        giveMemberLog.setUid(uid);
        giveMemberLog.setChannel(member.getChannelCode());
        giveMemberLogRepository.save(giveMemberLog);
        // The grant's data is rewrapped in a fresh ok result.
        return ApiResult.ok(apiResult.getData());
    }

    @Override
    public ApiResult isGive(String uid) {
        // True once any give log exists for the uid, the same condition giveFreeVip uses to
        // refuse.
        return ApiResult.ok(Objects.nonNull(giveMemberLogRepository.findByUid(uid)));
    }
}
