/*
 * Handles member accounts: lookup by uid or mobile, login or registration by SMS code, device
 * code, mobile, AliGenie phone number, open id or account and password, password changes, mobile
 * binding, logout and bulk import from an Excel sheet. Each registration path asks userRepo to
 * register the user first. When that call fails with code 430, it logs the user in instead. It
 * then saves a new local Member built from the returned uid and eid. Logins end in saveDevice,
 * which keeps each uid and each device code in at most one binding row. Redis supplies the
 * verification codes, the failed-attempt counters and a short per-mobile registration guard.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.GiveMemberLog;
import cn.gallatec.xyyf.entity.IntegralLog;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.MemberDevice;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GenderEnum;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.GiveMemberLogRepository;
import cn.gallatec.xyyf.repository.IntegralLogRepository;
import cn.gallatec.xyyf.repository.MemberDeviceRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberService;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.util.HttpsUtils;
import cn.gallatec.xyyf.util.SmsUtil;
import cn.gallatec.xyyf.vo.MemberLoginReq;
import cn.gallatec.xyyf.vo.MobileReq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.aligenieiap_1_0.Client;
import com.aliyun.aligenieiap_1_0.models.GetPhoneNumberHeaders;
import com.aliyun.aligenieiap_1_0.models.GetPhoneNumberRequest;
import com.aliyun.aligenieiap_1_0.models.GetPhoneNumberResponse;
import com.aliyun.tea.TeaException;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.Common;
import com.aliyun.teautil.models.RuntimeOptions;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestTemplate;

@Service
public class MemberServiceImpl implements MemberService {

    private static final Logger log = LoggerFactory.getLogger(MemberServiceImpl.class);
    /**
     * Milliseconds in 24 hours, 86,400,000; this fits in an int, so the int multiplication does
     * not overflow. isNew uses it as the "new member" window.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * One shared encoder. updatePassword, resetPassword and eidRegister hash passwords with it,
     * and passwdMatches checks "$2a$" hashes with it.
     */
    private static final BCryptPasswordEncoder PASSWD_ENCODER = new BCryptPasswordEncoder();

    @Autowired
    MemberRepository memberRepository;

    @Autowired
    UserRepo userRepo;

    @Autowired
    private MemberDeviceRepository memberDeviceRepository;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private OrderService orderService;

    @Autowired
    private GiveMemberLogRepository giveMemberLogRepository;

    @Autowired
    private IntegralLogRepository integralLogRepository;

    /**
     * getWorkbook compares these with the file suffix from the last dot onward, and the comparison
     * is case-sensitive, so ".XLS" is rejected.
     */
    private static final String excel2003L = ".xls";    //2003- 版本的excel
    private static final String excel2007U = ".xlsx";   //2007+ 版本的excel

    /**
     * Base address of the auth service. getMemberByMobile appends a uid path and query for a GET,
     * and importExcel POSTs to it as is.
     */
    @Value("${acenter.url}/v1/auth")
    private String authUrl;

    /**
     * getMobile reads this and aligenieEndpoint into the Config of a new AliGenie client on every
     * call.
     */
    @Value("${aligenie.protocol}")
    private String aligenieProtocol;

    @Value("${aligenie.endpoint}")
    private String aligenieEndpoint;

    /**
     * Returns NO_UID both for a blank uid and for an unknown one, so callers cannot tell the two
     * apart.
     */
    @Override
    public ApiResult getMemberByUid(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        Member member = memberRepository.getByUid(uid);
        if (member == null) {
            return ApiResult.error(ApiCode.NO_UID);
        }

        // A blank birthday is filled with today's date as an eight-digit yyyyMMdd string. Only the
        // returned object changes, because nothing here saves it.
        if (StringUtils.isBlank(member.getBirthday())) {
            String currentDate = DateUtil.dateFormat(new Date(), "yyyyMMdd");
            member.setBirthday(currentDate);
        }
        return ApiResult.ok(member);
    }

    @Override
    public ApiResult getMemberByMobile(String mobile) {
        if (StringUtils.isBlank(mobile)) {
            return ApiResult.error(ApiCode.NO_UID);
        }

        List<Member> members = memberRepository.getByMobile(mobile);
        if (members.size() == 0) {
            return ApiResult.error(ApiCode.NO_UID);
        }

        for (Member member : members) {
            try {
                // The query string is fixed. The first element of the response's data array
                // supplies endTime, and any further elements are ignored.
                String result = HttpsUtils.get(authUrl + "/uid/" + member.getUid() + "?bizCode=2002&pid=4001001001&type=0", null);
                JSONObject obj = JSONObject.parseObject(result);
                JSONObject data = JSONObject.parseObject(obj.getJSONArray("data").get(0).toString());
                String endTime = data.getString("endTime");
                member.setEndTime(endTime);
            } catch (Exception e) {
                log.error("iaas create order is error!", e);
            }
        }

        return ApiResult.ok(members);
    }

    @Override
    public ApiResult saveMember(Member member) {
        try {
            if (Objects.isNull(member.getGender())) {
                member.setGender(GenderEnum.GIRL);
            }

            if (Objects.isNull(member.getNickName())) {
                member.setNickName("同学");
            }
            memberRepository.save(member);
        } catch (Exception e) {
            log.error("用户添加失败，{}", e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        return ApiResult.ok();
    }

    @Override
    public ApiResult updateMember(Member member) {
        try {
            member = memberRepository.update(member);
            if (Objects.nonNull(member)) {
                return ApiResult.ok(member);
            }

        } catch (Exception e) {
            log.error("用户修改失败，{}", e.getMessage());
        }

        return ApiResult.error(ApiCode.OPERATION_FAIL);
    }

    @Override
    public ApiResult mobileNoLoginOrRegister(MemberLoginReq memberLoginReq) {
        if (Objects.isNull(memberLoginReq)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        String code = memberLoginReq.getCode();
        String mobileNo = memberLoginReq.getMobileNo();
        Member dbMember = null;

        if (StringUtils.isNotBlank(mobileNo)) {
            // Exactly eleven digits starting with 1. "12345678901" passes, and "1234567890" (ten
            // digits) or "22345678901" fails.
            boolean matches = mobileNo.matches("^(1)\\d{10}$");
            if (!matches) {
                return ApiResult.error(ApiCode.MOBILE_ERROR);
            }

            // A missing or expired code fails before any comparison, so no attempt is counted
            // against a code that is not there.
            String cacheCode = redisTemplate.opsForValue().get(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo);

            if (StringUtils.isBlank(cacheCode)) {
                return ApiResult.error(ApiCode.VERIFICATION_CODE_ERROR);
            }

            if (!Objects.equals(code, cacheCode)) {
                // 输错5次验证码作废
                if (redisTemplate.opsForValue().increment(BaseConstant.VERIFICATION_CODE_ERROR_PREFIX + mobileNo) >= 5) {
                    redisTemplate.delete(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo);
                }
                return ApiResult.error(ApiCode.VERIFICATION_CODE_ERROR);
            }
            // Deleting the code after a match makes it single-use, so a replay of the same code
            // fails as blank.
            redisTemplate.delete(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo);

            // An existing member only gets its device rebound. It returns before the integral
            // grant, so the grant happens once, at creation.
            dbMember = memberRepository.findByMobile(memberLoginReq.getMobileNo());
            if (Objects.nonNull(dbMember)) {
                saveDevice(dbMember.getUid(), memberLoginReq.getDeviceCode());
                return ApiResult.ok(dbMember);
            }

            boolean register = false;
            List<Member> mobile = memberRepository.mobileIsRegister(memberLoginReq.getMobileNo());
            if (CollectionUtils.isEmpty(mobile) && Objects.equals("2012", memberLoginReq.getChannel())) {
                register = Boolean.TRUE;
            }

            // Registers with the user service, or logs in when it answers 430, and always saves a
            // new local Member row when it succeeds.
            dbMember = loginOrRegisterMember(memberLoginReq);
            if (Objects.isNull(dbMember)) {
                return ApiResult.error(ApiCode.OPERATION_FAIL);
            }

            // Channel "3003" skips device binding. importExcel also uses that channel when it
            // creates members.
            if (!Objects.equals(memberLoginReq.getChannel(), "3003")) {
                saveDevice(dbMember.getUid(), memberLoginReq.getDeviceCode());
            }

            //发送注册成功短信
            SmsUtil.sendRegisterSms(mobileNo);

        } else {
            // Without a mobile number, a device code already bound to a member logs that member in
            // directly.
            MemberDevice byDeviceCode = memberDeviceRepository.findByDeviceCode(memberLoginReq.getDeviceCode());
            if (byDeviceCode != null) {
                String uid = byDeviceCode.getUid();
                Member byUid = memberRepository.getByUid(uid);
                if (byUid != null) {
                    saveDevice(byUid.getUid(), memberLoginReq.getDeviceCode());
                    return ApiResult.ok(byUid);
                }
            }
            // 没有设备
            Member byEid = memberRepository.findByEid("0000000");
            // The found eid is parsed as an int, incremented and prefixed with seven zeros again.
            // For example, "00000001000001" parses to 1000001, becomes 1000002 and is stored as
            // "00000001000002". With no match, the first eid "00000001000001" is used.
            if (byEid != null) {
                String eid = byEid.getEid();
                int eidInt = Integer.valueOf(eid);
                System.out.println(eidInt);
                eidInt += 1;
                String eidS = "0000000" + eidInt;
                memberLoginReq.setEid(eidS);
            } else {
                memberLoginReq.setEid("00000001000001");
            }

            // If a NORMAL member already owns the computed eid, it is reused and returned before
            // the grant.
            dbMember = memberRepository.findByEidAndStatus(memberLoginReq.getEid(), BaseStatusEnum.NORMAL);
            if (Objects.nonNull(dbMember)) {
                saveDevice(dbMember.getUid(), memberLoginReq.getDeviceCode());
                return ApiResult.ok(dbMember);
            }

            // eidRegister may change the request's eid once more if the computed one is already
            // taken and its login fails.
            dbMember = eidRegister(memberLoginReq);
            if (Objects.isNull(dbMember)) {
                return ApiResult.error(ApiCode.OPERATION_FAIL);
            }
            saveDevice(dbMember.getUid(), memberLoginReq.getDeviceCode());

        }

        //注册积分
        userRepo.operationIntegral(dbMember.getUid(), 0, 1, dbMember.getUid(), 10);

        // The log row records the same 10 points that the operationIntegral call just granted,
        // under the title "注册". Keep the two counts in step.
        IntegralLog integralLog = new IntegralLog();
        integralLog.setUid(dbMember.getUid());
        integralLog.setCount(10);
        integralLog.setTitle("注册");
        integralLog.setGmtCreated(new Date());
        integralLogRepository.save(integralLog);

        return ApiResult.ok(dbMember);
    }

    @Override
    public ApiResult mobileAuth(MemberLoginReq memberLoginReq) {
        if (Objects.isNull(memberLoginReq) || StringUtils.isBlank(memberLoginReq.getMobileNo())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        String mobileNo = memberLoginReq.getMobileNo();
        boolean matches = mobileNo.matches("^(1)\\d{10}$");
        if (!matches) {
            return ApiResult.error(ApiCode.MOBILE_ERROR);
        }

        // A second request for the same mobile within 3 seconds of the first gets RECORD_EXIST.
        // This keeps near-simultaneous calls from both registering.
        String isRegister = redisTemplate.opsForValue().get("register_mobile_" + mobileNo);

        if (StringUtils.isNotBlank(isRegister)) {
            return ApiResult.error(ApiCode.RECORD_EXIST);
        }

        // The 3-second expiry releases the guard on paths that return before the delete below: an
        // existing member, or a failed registration.
        redisTemplate.opsForValue().set("register_mobile_" + mobileNo, "1", 3L, TimeUnit.SECONDS);

        Member dbMember = memberRepository.findByMobile(mobileNo);
        if (Objects.nonNull(dbMember)) {
            saveDevice(dbMember.getUid(), memberLoginReq.getDeviceCode());

            return ApiResult.ok(dbMember);
        }

        dbMember = loginOrRegisterMember(memberLoginReq);
        if (Objects.isNull(dbMember)) {
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }

        saveDevice(dbMember.getUid(), memberLoginReq.getDeviceCode());

        //发送注册成功短信
        SmsUtil.sendRegisterSms(mobileNo);

        // Only a successful registration clears the guard early, so a retry for that mobile is not
        // blocked for the rest of the window.
        redisTemplate.delete("register_mobile_" + mobileNo);


        return ApiResult.ok(dbMember);
    }

    private Boolean giveMember(String uid, String channel) {
        // The grant applies only when the current time falls inside the fixed window checked by
        // DateUtil.belongCalendar and the channel is "2012".
        boolean isIn = DateUtil.belongCalendar("2021-12-01 00:00:00", "2031-12-01 23:59:59");
        if (isIn && Objects.equals("2012", channel)) {

            // An existing GiveMemberLog row for the uid blocks a second grant, so the free VIP is
            // given at most once per uid.
            GiveMemberLog giveMemberLog = giveMemberLogRepository.findByUid(uid);
            if (Objects.nonNull(giveMemberLog)) {
                return Boolean.FALSE;
            }

            orderService.giveFreeVip(uid);
            log.info("give member uid : {}", uid);

            giveMemberLog = new GiveMemberLog();
            giveMemberLog.setUid(uid);
            giveMemberLog.setChannel(channel);
            giveMemberLog = giveMemberLogRepository.save(giveMemberLog);

            // Returns true only when the repository save returned a non-null log.
            return Optional.ofNullable(giveMemberLog).isPresent();

        } else {
            return Boolean.FALSE;
        }


    }

    @Override
    public void importExcel(InputStream in, String originalFilename) {
        //文件后缀名判断
        Workbook rwb = null;
        try {
            rwb = getWorkbook(in, originalFilename);
        } catch (Exception ex) {
            // Any failure from getWorkbook, such as an unknown suffix, a file name without a dot
            // or an unreadable stream, is rethrown as IllegalArgumentException and keeps the
            // original as its cause.
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }

        Sheet rs1 = rwb.getSheetAt(0);

        Row row = null;
        Cell cell = null;

        if (Objects.nonNull(rs1)) {
            int lastRowNum = rs1.getLastRowNum();

            // getLastRowNum is zero-based and inclusive, so a sheet with a header and three data
            // rows loops over i = 1, 2 and 3.
            for (int i = 1; i <= rs1.getLastRowNum(); i++) {

                row = rs1.getRow(i);
                String time = DateUtil.dateFormat(row.getCell(0).getDateCellValue(), "yyyy-MM-dd");
                // A blank date ends the whole import with return, not continue, so rows after it
                // are never read.
                if (StringUtils.isBlank(time)){
                    return;
                }

                String nikeName = getCell(row.getCell(1));
                // Tabs are stripped from the mobile text, and a row whose mobile ends up blank is
                // skipped.
                String mobile = StringUtils.remove(getCell(row.getCell(2)), "\t");
                if (StringUtils.isBlank(mobile)) {
                    continue;
                }
                MemberLoginReq req = new MemberLoginReq();
                req.setMobileNo(mobile);
                req.setChannel("3003");
                req.setNikeName(nikeName);
                // Unknown mobiles are registered with channel "3003", which in
                // mobileNoLoginOrRegister also means no device binding. A failed registration
                // skips the row.
                Member member = memberRepository.findByMobile(mobile);
                if (Objects.isNull(member)) {
                    member = loginOrRegisterMember(req);
                    if (Objects.isNull(member)) {
                        continue;
                    }
                }
                int days = 0;
                try {
                    // The day count is DateUtil.getDateDiffDays2 of the date plus one. If that
                    // call throws, days stays 0 and the POST below still goes out with addDays 0.
                    days = DateUtil.getDateDiffDays2(time) + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 调用权益
                if (StringUtils.isNotBlank(member.getUid())) {
                    Map<String, Object> authParam = new HashMap<>();
                    authParam.put("bizCode", BaseConstant.BIZ_CODE);
                    authParam.put("uid", member.getUid());
                    authParam.put("pid", BaseConstant.PRODUCT_ID);
                    authParam.put("type", BaseConstant.MEMBER_ORDER_TYPE);
                    authParam.put("title", "excel导入用户");
                    authParam.put("addDays", days);
                    HttpEntity<String> httpEntity = new HttpEntity(authParam);
                    // Each row with a non-blank uid makes one POST to authUrl, so a large sheet
                    // means one request per row, made one after another.
                    ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(authUrl, httpEntity, ApiResult.class);
                    ApiResult body = requestResult.getBody();
                }
            }
        }
    }

    @Override
    public ApiResult logoutMember(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        Member member = memberRepository.getByUid(uid);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_UID);
        }

        member.setStatus(BaseStatusEnum.ABNORMAL);

        memberRepository.update(member);

        ApiResult apiResult = userRepo.logoutByUid(uid);
        if (apiResult.getSuccess()) {
            return ApiResult.ok("注销成功！");
        }

        return apiResult;
    }

    @Override
    public ApiResult isNew(String uid) {
        // Returns true when the member was created less than 24 hours ago. Created 23 hours ago
        // means now − 24h is earlier than gmtCreated, so the result is true. Created 25 hours ago
        // gives false.
        Member member = memberRepository.find(uid);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_UID);
        }

        Date created = member.getGmtCreated();
        long afterTime = (System.currentTimeMillis() - ONE_DAY);

        return ApiResult.ok(afterTime < created.getTime());
    }

    @Override
    public ApiResult openIdLoginOrRegister(MemberLoginReq memberLoginReq) {
        Member dbMember = memberRepository.findByOpenIdAndStatus(memberLoginReq.getOpenId(), BaseStatusEnum.NORMAL);
        if (Objects.nonNull(dbMember)) {
            saveDevice(dbMember.getUid(), memberLoginReq.getDeviceCode());

            return ApiResult.ok(dbMember);
        }

        dbMember = openIdRegister(memberLoginReq);
        if (Objects.isNull(dbMember)) {
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }

        saveDevice(dbMember.getUid(), memberLoginReq.getDeviceCode());

        return ApiResult.ok(dbMember);
    }

    @Override
    public ApiResult getMobile(MobileReq mobileReq) {
        log.info("getMobile param : {}", JSON.toJSONString(mobileReq));
        Config config = new Config();
        config.protocol = aligenieProtocol;
        config.endpoint = aligenieEndpoint;

        try {
            Client client = new Client(config);
            GetPhoneNumberHeaders getPhoneNumberHeaders = new GetPhoneNumberHeaders();
            getPhoneNumberHeaders.xAcsAligenieAccessToken = mobileReq.getAccessToken();
            GetPhoneNumberRequest.GetPhoneNumberRequestUserInfo requestUserInfo = new GetPhoneNumberRequest.GetPhoneNumberRequestUserInfo()
                    .setId(mobileReq.getUserOpenId())
                    .setIdType("OPEN_ID")
                    .setEncodeType("PACKAGE_NAME")
                    .setEncodeKey(mobileReq.getPackageName());
            GetPhoneNumberRequest.GetPhoneNumberRequestDeviceInfo deviceInfo = new GetPhoneNumberRequest.GetPhoneNumberRequestDeviceInfo()
                    .setId(mobileReq.getDeviceOpenId())
                    .setIdType("OPEN_ID")
                    .setEncodeType("PACKAGE_NAME")
                    .setEncodeKey(mobileReq.getPackageName());
            GetPhoneNumberRequest getPhoneNumberRequest = new GetPhoneNumberRequest()
                    .setUserInfo(requestUserInfo)
                    .setDeviceInfo(deviceInfo);
            GetPhoneNumberResponse phoneNumberWithOptions = client.getPhoneNumberWithOptions(getPhoneNumberRequest, getPhoneNumberHeaders, new RuntimeOptions());
            String phoneNumber = phoneNumberWithOptions.getBody().getPhoneNumber();

            Member dbMember = memberRepository.findByMobile(phoneNumber);
            if (Objects.nonNull(dbMember)) {
                saveDevice(dbMember.getUid(), mobileReq.getDeviceCode());
                return ApiResult.ok(dbMember);
            }

            // Same register-then-login-on-430 rule as loginOrRegisterMember, but the Member row is
            // built here, with grade and NORMAL status.
            ApiResult apiResult = userRepo.registerByMobile(phoneNumber, mobileReq.getChannel());
            Map<String, String> userInfo = (Map<String, String>) apiResult.getData();
            if (!apiResult.getSuccess() && Objects.equals(Integer.valueOf(apiResult.getCode()), Integer.valueOf(430))) {
                ApiResult loginResult = userRepo.loginByMobile(phoneNumber);
                if (!loginResult.getSuccess()) {
                    return ApiResult.error(ApiCode.OPERATION_FAIL);
                }

                userInfo = (Map<String, String>) loginResult.getData();
            }
            // The local lookup is repeated after the user service call, so a member saved under
            // this mobile in the meantime is reused instead of duplicated.
            Member mobileMember = memberRepository.findByMobile(phoneNumber);
            if (Objects.nonNull(mobileMember)) {
                saveDevice(mobileMember.getUid(), mobileReq.getDeviceCode());
                return ApiResult.ok(mobileMember);
            }


            dbMember = new Member();
            dbMember.setUid(userInfo.get("uid"));
            dbMember.setEid(userInfo.get("eid"));
            dbMember.setChannelCode(mobileReq.getChannel());
            dbMember.setMobile(phoneNumber);
            dbMember.setGrade(mobileReq.getGrade());
            dbMember.setStatus(BaseStatusEnum.NORMAL);
            dbMember.setGmtCreated(new Date());
            dbMember = memberRepository.save(dbMember);
            saveDevice(dbMember.getUid(), mobileReq.getDeviceCode());
            log.info("Response = mobile:{}，", phoneNumber);

            return ApiResult.ok(dbMember);
        } catch (TeaException err) {
            log.error("Response = err:{}，", err.toString());
            if (!Common.empty(err.code) && !Common.empty(err.message)) {
                log.error(err.getMessage());
                return ApiResult.error(ApiCode.SERVER_ERROR);
            }
        } catch (Exception ex) {
            TeaException err = new TeaException(ex.getMessage(), ex);
            log.error("Response = err:{}，", err.toString());
            if (!Common.empty(err.code) && !Common.empty(err.message)) {
                log.error(err.getMessage());
                return ApiResult.error(ApiCode.SERVER_ERROR);
            }
        }
        return ApiResult.error(ApiCode.SERVER_ERROR);
    }

    @Override
    public ApiResult login(MemberLoginReq memberLoginReq) {
        Member member = null;
        if (StringUtils.isNotBlank(memberLoginReq.getAccount()) && StringUtils.isNotBlank(memberLoginReq.getPasswd())) {
            member = memberRepository.findByAccount(memberLoginReq.getAccount()).stream()
                    .filter(m -> passwdMatches(memberLoginReq.getPasswd(), m.getPasswd())).findFirst().orElse(null);
        }
        if (member == null) {
            return ApiResult.error(ApiCode.ACCOUNT_ERROR);
        }
        // 保存设备码
        saveDevice(member.getUid(), memberLoginReq.getDeviceCode());
        return ApiResult.ok(member);
    }

    @Override
    public ApiResult updatePassword(String uid, MemberLoginReq memberLoginReq) {
        Member member = memberRepository.getByUid(uid);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_UID);
        }

        member.setPasswd(PASSWD_ENCODER.encode(memberLoginReq.getPasswd()));
        memberRepository.update(member);

        return ApiResult.ok(member);
    }

    @Override
    public ApiResult mobileNoBind(String uid, String mobileNo) {
        if (StringUtils.isBlank(uid) || StringUtils.isBlank(mobileNo)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        Member member = memberRepository.find(uid);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_UID);
        }

        Member mobileMember = memberRepository.findByMobile(mobileNo);
        if (Objects.nonNull(mobileMember)) {
            return ApiResult.error(ApiCode.MOBILE_EXIST);
        }
        member.setMobile(mobileNo);
        member = memberRepository.update(member);
        return ApiResult.ok(member);
    }

    @Override
    public ApiResult resetPassword(MemberLoginReq memberLoginReq) {
        Member member = memberRepository.findByMobile(memberLoginReq.getMobileNo());
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_UID);
        }

        member.setPasswd(PASSWD_ENCODER.encode(memberLoginReq.getPasswd()));
        memberRepository.update(member);

        return ApiResult.ok(member);
    }


    /**
     * If registration fails with code 430 and the login also fails, or if neither call returns
     * data, this returns null. The caller reports that as OPERATION_FAIL.
     */
    private Member openIdRegister(MemberLoginReq memberLoginReq) {

        ApiResult apiResult = userRepo.registerByUserKey(memberLoginReq.getOpenId(), memberLoginReq.getChannel());
        Map<String, String> userInfo = (Map<String, String>) apiResult.getData();
        if (!apiResult.getSuccess() && Objects.equals(Integer.valueOf(apiResult.getCode()), Integer.valueOf(430))) {
            ApiResult loginResult = userRepo.loginByOpenId(memberLoginReq.getOpenId());
            if (!loginResult.getSuccess()) {
                return null;
            }
            userInfo = (Map<String, String>) loginResult.getData();
        }
        if (Objects.isNull(userInfo)) {
            return null;
        }

        Member member = new Member();
        member.setUid(userInfo.get("uid"));
        member.setEid(userInfo.get("eid"));
        member.setMobile(userInfo.get("mobile"));
        member.setChannelCode(memberLoginReq.getChannel());
        member.setNickName(memberLoginReq.getNikeName());
        // A non-blank mobile from the request replaces the one returned by the user service;
        // otherwise the service's value is kept.
        member.setMobile(StringUtils.defaultIfBlank(memberLoginReq.getMobileNo(), member.getMobile()));
        member.setGmtCreated(new Date());
        member.setOpenId(memberLoginReq.getOpenId());
        member.setStatus(BaseStatusEnum.NORMAL);

        member = memberRepository.save(member);
        return member;
    }

    /**
     * On 430 it first tries to log in with the eid. If that fails, it increments the eid once, for
     * example "00000001000001" to "00000001000002", and tries registration and then login again. A
     * second clash still leaves userInfo as whatever the failed registration returned, which may
     * be null.
     */
    private Member eidRegister(MemberLoginReq memberLoginReq) {
        ApiResult apiResult = userRepo.registerByEid(memberLoginReq.getEid(), memberLoginReq.getChannel());
        Map<String, String> userInfo = (Map<String, String>) apiResult.getData();
        if (!apiResult.getSuccess() && Objects.equals(Integer.valueOf(apiResult.getCode()), Integer.valueOf(430))) {
            // 1.先尝试登陆,登陆失败则开始尝试计数 000000000X
            ApiResult loginResult = userRepo.loginByEid(memberLoginReq.getEid());
            if (loginResult.getSuccess()) {
                userInfo = (Map<String, String>) loginResult.getData();
            } else {
                String eid = memberLoginReq.getEid();
                int eidInt = Integer.valueOf(eid);
                eidInt += 1;
                String eidS = "0000000" + eidInt;
                // The incremented eid is written back into the request, so the caller sees the eid
                // that was actually used.
                memberLoginReq.setEid(eidS);
                // 2.调用注册接口。如果存在,则调用登陆接口
                apiResult = userRepo.registerByEid(memberLoginReq.getEid(), memberLoginReq.getChannel());
                userInfo = (Map<String, String>) apiResult.getData();
                if (!apiResult.getSuccess() && Objects.equals(Integer.valueOf(apiResult.getCode()), Integer.valueOf(430))) {
                    loginResult = userRepo.loginByEid(memberLoginReq.getEid());
                    if (loginResult.getSuccess()) {
                        userInfo = (Map<String, String>) loginResult.getData();
                    }
                }
            }
        }
        if (Objects.isNull(userInfo)) {
            return null;
        }

        Member member = new Member();
        member.setUid(userInfo.get("uid"));
        member.setEid(userInfo.get("eid"));
        member.setMobile(userInfo.get("mobile"));
        // The password is a BCrypt hash of a random UUID, so account login for this member cannot
        // succeed until updatePassword or resetPassword sets a known password.
        member.setPasswd(PASSWD_ENCODER.encode(UUID.randomUUID().toString()));
        member.setChannelCode(memberLoginReq.getChannel());
        member.setNickName(memberLoginReq.getNikeName());
        member.setGmtCreated(new Date());
        member.setOpenId(memberLoginReq.getOpenId());
        member.setStatus(BaseStatusEnum.NORMAL);
        // sequenceNum is the creation time in epoch milliseconds.
        member.setSequenceNum(System.currentTimeMillis());

        member = memberRepository.save(member);
        return member;
    }

    /**
     * 密码以 BCrypt 保存，早先保存的明文密码照旧可用
     */
    private boolean passwdMatches(String passwd, String stored) {
        // A null stored value never matches. A value starting with "$2a$" is checked by BCrypt,
        // and any other value, including other BCrypt prefixes such as "$2b$", is compared as
        // plain text with equals.
        return stored != null && (stored.startsWith("$2a$") ? PASSWD_ENCODER.matches(passwd, stored) : stored.equals(passwd));
    }

    /**
     * Forcing the cell to string type makes a numeric mobile cell read back as text instead of as
     * a double. This changes the cell in the in-memory workbook, and a missing cell gives null.
     */
    private String getCell(Cell cell) {
        if (Objects.nonNull(cell)) {
            cell.setCellType(Cell.CELL_TYPE_STRING);
            return cell.getStringCellValue();
        }
        return null;
    }

    /**
     * A blank device code leaves existing bindings alone. Otherwise both old rows go: if device D
     * was bound to uid A and uid B logs in on D, A's binding to D and B's earlier binding are
     * deleted before the single B-to-D row is saved.
     */
    private void saveDevice(String uid, String deviceCode) {
        if (StringUtils.isNotBlank(deviceCode)) {
            memberDeviceRepository.deleteByUid(uid);
            memberDeviceRepository.deleteByDeviceCode(deviceCode);
            MemberDevice userDevice = new MemberDevice();
            userDevice.setDeviceCode(deviceCode);
            userDevice.setUid(uid);
            memberDeviceRepository.save(userDevice);
        }
    }

    /**
     * Returns null when the 430 login fails or when no user data comes back. Otherwise it always
     * saves a new Member row, with the request's mobile overriding the service's.
     */
    private Member loginOrRegisterMember(MemberLoginReq memberLoginReq) {
        ApiResult apiResult = userRepo.registerByMobile(memberLoginReq.getMobileNo(), memberLoginReq.getChannel());
        Map<String, String> userInfo = (Map<String, String>) apiResult.getData();
        if (!apiResult.getSuccess() && Objects.equals(Integer.valueOf(apiResult.getCode()), Integer.valueOf(430))) {
            ApiResult loginResult = userRepo.loginByMobile(memberLoginReq.getMobileNo());
            if (!loginResult.getSuccess()) {
                return null;
            }
            userInfo = (Map<String, String>) loginResult.getData();
        }
        if (Objects.isNull(userInfo)) {
            return null;
        }

        Member member = new Member();
        member.setUid(userInfo.get("uid"));
        member.setEid(userInfo.get("eid"));
        member.setMobile(userInfo.get("mobile"));
        member.setChannelCode(memberLoginReq.getChannel());
        member.setNickName(memberLoginReq.getNikeName());
        member.setMobile(memberLoginReq.getMobileNo());
        member.setGmtCreated(new Date());
        member = memberRepository.save(member);
        return member;
    }

    private Workbook getWorkbook(InputStream inStr, String fileName) throws Exception {
        Workbook wb = null;
        // The suffix includes the dot, as in ".xlsx". A name with no dot makes lastIndexOf return
        // -1, and substring then throws; importExcel wraps that error as well.
        String fileType = fileName.substring(fileName.lastIndexOf("."));
        if (excel2003L.equals(fileType)) {
            //2003-
            wb = new HSSFWorkbook(inStr);
        } else if (excel2007U.equals(fileType)) {
            //2007+
            wb = new XSSFWorkbook(inStr);
        } else {
            // Anything other than an exact ".xls" or ".xlsx" suffix ends here, and the message
            // reaches the caller through importExcel's IllegalArgumentException.
            throw new Exception("解析的文件格式有误！");
        }
        return wb;
    }

}
