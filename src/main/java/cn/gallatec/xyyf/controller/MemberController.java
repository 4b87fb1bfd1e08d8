/*
 * Exposes the member account endpoints under /member: profile read, create and update, mobile and
 * partner login or registration, logout, SMS verification codes, password changes, mobile binding
 * and spreadsheet import. Most handlers take the caller's identity from the "uid" request header
 * and pass it, with the body, straight to MemberService. The controller itself keeps
 * verification-code state in Redis. sendSms stores a code and a zeroed error counter for each
 * mobile number for three minutes, and checkVerificationCode later reads that code, counts wrong
 * guesses against it and deletes it. So a code must be requested through verificationCode before
 * resetPassword or mobile/bind can succeed.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.SmsUtil;
import cn.gallatec.xyyf.vo.MemberLoginReq;
import cn.gallatec.xyyf.vo.MobileReq;

import com.alibaba.fastjson.JSON;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.repository.query.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Api(tags = "用户相关接口")
@RequestMapping("/member")
@RestController
public class MemberController {

    private static final Logger log = LoggerFactory.getLogger(MemberController.class);

    @Autowired
    MemberService memberService;

    /**
     * String-to-String Redis access, used only by sendSms and checkVerificationCode; keys are a
     * BaseConstant prefix followed by the mobile number.
     */
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * Used only by the accessToken/outId getMobile handler, which reads through the repository
     * instead of going through MemberService.
     */
    @Autowired
    private UserRepo userRepo;

    @GetMapping
    public ApiResult getByUid(@RequestHeader("uid") String uid) {
        return memberService.getMemberByUid(uid);
    }

    @PostMapping
    public ApiResult saveMember(@RequestBody Member member) {
        return memberService.saveMember(member);
    }

    @PutMapping
    public ApiResult updateMember(@RequestHeader("uid") String uid, @RequestBody Member member) {
        // The header uid overwrites any uid in the body, so the body cannot choose which member
        // record is updated.
        member.setUid(uid);
        return memberService.updateMember(member);
    }

    @PostMapping("/registerMobile")
    public ApiResult register(@RequestBody MemberLoginReq memberLoginReq) {
        log.info("registerMobile : {}", JSON.toJSONString(memberLoginReq));
        return memberService.mobileNoLoginOrRegister(memberLoginReq);
    }

    @ApiOperation(value = "第三方登录", notes = "第三方登录")
    @PostMapping("/partnerLogin")
    public ApiResult partnerLogin(@RequestBody MemberLoginReq memberLoginReq) {
        log.info("partnerLogin : {}", JSON.toJSONString(memberLoginReq));
        return memberService.openIdLoginOrRegister(memberLoginReq);
    }

    @PostMapping("/logout")
    public ApiResult logout(@RequestHeader("uid") String uid) {
        log.info("logout : {}", uid);
        return memberService.logoutMember(uid);
    }

    @PostMapping("/mobileAuth")
    public ApiResult mobileAuthLogin(@RequestBody MemberLoginReq memberLoginReq) {
        log.info("mobileAuthLogin : {}", JSON.toJSONString(memberLoginReq));
        return memberService.mobileAuth(memberLoginReq);
    }

    /**
     * Returns ok both when a new code was sent and when an unexpired one already exists, so
     * repeated requests within three minutes send no second SMS.
     */
    @GetMapping("/verificationCode/{mobileNo}")
    public ApiResult verificationCode(@PathVariable("mobileNo") String mobileNo) {
        return sendSms(mobileNo);
    }

    @PostMapping("/getMobile")
    public ApiResult getMobile(@Param("accessToken") String accessToken, @Param("outId") String outId){
        return userRepo.getMobile(accessToken, outId);
    }

    @ApiOperation(value = "根据uid获取是否是新注册用户", notes = "")
    @GetMapping("/isNew")
    public ApiResult isNew(@RequestHeader("uid")String uid) {
        return memberService.isNew(uid);
    }


    /**
     * A non-blank cached code short-circuits to ok, so the three-minute expiry also limits how
     * often a number can be sent a code.
     */
    private ApiResult sendSms(String mobileNo) {
        String code = redisTemplate.opsForValue().get(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo);
        if (StringUtils.isNotBlank(code)) {
            return ApiResult.ok();
        }
        try{
            // SmsUtil returns the generated code as its data; a failed result is passed back
            // unchanged and nothing is cached, so the next request tries again.
            ApiResult<String> apiResult = SmsUtil.sendSms(mobileNo);
            if (!apiResult.getSuccess()) {
                return apiResult;
            }
            code = apiResult.getData();
            // The code and its error counter get the same three-minute lifetime, so both expire
            // together. Writing "0" gives each new code a fresh set of five attempts in
            // checkVerificationCode.
            redisTemplate.opsForValue().set(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo, code, 3, TimeUnit.MINUTES);
            redisTemplate.opsForValue().set(BaseConstant.VERIFICATION_CODE_ERROR_PREFIX + mobileNo, "0", 3, TimeUnit.MINUTES);
        }catch (Exception e) {
            // Any exception is logged and reported as SERVER_ERROR. If it happens before the
            // writes, no code is cached and the number can request again at once.
            log.error("send sms is error ! message : {}", e.getMessage());
            return ApiResult.error(ApiCode.SERVER_ERROR);
        }

        return ApiResult.ok();
    }

    /**
     * The request must be multipart with a part named "file", or the cast fails. A missing or
     * empty part gives FILE_UPLOAD_ERROR before anything is read.
     */
    @PostMapping("/insertExclFile")
    public ApiResult insertExclFile(HttpServletRequest request, HttpServletResponse response){
        // 类型转换
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        // 读取文件
        InputStream in =null;
        // 获取文件
        MultipartFile file = multipartRequest.getFile("file");
        if(file == null || file.isEmpty()){
            return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
        }
        try {
            in  = file.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Only IllegalArgumentException from the import is turned into FILE_UPLOAD_ERROR; any
            // other runtime exception propagates out of the handler.
            memberService.importExcel(in, file.getOriginalFilename());
        } catch (IllegalArgumentException e) {
            return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
        }
        return ApiResult.ok();
    }

    @ApiOperation(value = "天猫精灵获取手机号", notes = "天猫精灵获取手机号")
    @PostMapping("/getTMMobile")
    public ApiResult getMobile(@RequestBody MobileReq mobileReq){
        return memberService.getMobile(mobileReq);
    }

    @ApiOperation(value = "账号密码登录", notes = "账号密码登录")
    @GetMapping("/login")
    public ApiResult login(MemberLoginReq memberLoginReq) {
        return memberService.login(memberLoginReq);
    }

    @ApiOperation(value = "修改密码", notes = "修改密码")
    @PostMapping("/updatePassword")
    public ApiResult updatePassword(@RequestHeader("uid")String uid, @RequestBody MemberLoginReq memberLoginReq) {
        // Only a non-blank new password is checked here; unlike resetPassword, no verification
        // code is needed, only the uid header.
        if (StringUtils.isBlank(memberLoginReq.getPasswd())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        return memberService.updatePassword(uid, memberLoginReq);
    }

    @ApiOperation(value = "重置密码", notes = "重置密码")
    @PostMapping("/resetPassword")
    public ApiResult resetPassword(@RequestHeader("uid")String uid, @RequestBody MemberLoginReq memberLoginReq) {
        if (StringUtils.isBlank(memberLoginReq.getPasswd())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The code check runs before the service call, and a successful check deletes the cached
        // code, so each code allows exactly one reset.
        ApiResult apiResult = checkVerificationCode(memberLoginReq.getCode(), memberLoginReq.getMobileNo());
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        return memberService.resetPassword(memberLoginReq);
    }

    @ApiOperation(value = "绑定手机号", notes = "绑定手机号")
    @PostMapping("/mobile/bind")
    public ApiResult mobileNoBind(@RequestHeader("uid")String uid, @RequestBody MemberLoginReq bindReq) {
        String code = bindReq.getCode();
        String mobileNo = bindReq.getMobileNo();
        // The code is checked against the number being bound, so binding requires a code that was
        // sent to that same number.
        ApiResult apiResult = checkVerificationCode(code, mobileNo);
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        return memberService.mobileNoBind(uid, bindReq.getMobileNo());
    }

    /**
     * Blank code or number gives PARAMETER_ERROR. A missing cached code (never sent, expired, used
     * or voided) gives UNKNOWN_ERROR. A mismatch increments the error counter; starting from "0",
     * the fifth wrong guess raises it to 5 and deletes the code, so a sixth attempt gets
     * UNKNOWN_ERROR even with the right code.
     */
    private ApiResult checkVerificationCode(String code, String mobileNo) {
        if (StringUtils.isBlank(code) || StringUtils.isBlank(mobileNo)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        String cacheCode = redisTemplate.opsForValue().get(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo);
        if (StringUtils.isBlank(cacheCode)) {
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        if (!Objects.equals(code, cacheCode)) {
            // 输错5次验证码作废
            if (redisTemplate.opsForValue().increment(BaseConstant.VERIFICATION_CODE_ERROR_PREFIX + mobileNo) >= 5) {
                redisTemplate.delete(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo);
            }
            return ApiResult.error(ApiCode.VERIFICATION_CODE_ERROR);
        }
        // A match deletes the code so it is single use; the error counter is left to expire or be
        // reset by the next sendSms.
        redisTemplate.delete(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo);
        return ApiResult.ok();
    }
}
