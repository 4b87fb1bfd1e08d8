/*
 * Grants subject and member entitlements to users identified by mobile number, either row by row
 * from an Excel sheet read with jxl or from JSON posted by a client. Each path first registers the
 * mobile with the member service to get a uid, then posts one grant per product id to the auth
 * endpoint, sizing the grant in days from the purchase date. Grants the auth endpoint reports as
 * successful are recorded as SyncAuthLog rows. Every path shares the RestTemplate and the log
 * repository.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.SyncAuthLog;
import cn.gallatec.xyyf.repository.SyncAuthLogRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.util.SnowflakeIdUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jxl.Sheet;
import jxl.Workbook;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * 百度技能包权限同步
 */
@RequestMapping("/sync/auth")
@RestController
public class SyncAuthController {

    private static final Logger log = LoggerFactory.getLogger(SyncAuthController.class);

    /**
     * Both URLs are a configured base address with a fixed path appended; mobileRegister posts to
     * the first, and every grant posts to the second.
     */
    @Value("${member.api.url}/member/registerMobile")
    private String userUrl;

    @Value("${acenter.url}/v1/auth")
    private String authUrl;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private SyncAuthLogRepository authLogRepository;

    @GetMapping
    public void syncAuth(String file){
        Workbook rwb;
        try {
            rwb = Workbook.getWorkbook(new File(file));
            //获取第一张Sheet表
            Sheet sheet = rwb.getSheet(0);
            saveAuthInfo(sheet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @PostMapping
    public ApiResult addAuth(@RequestBody Map<String,String> map){
        if(Objects.isNull(map)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            Long logId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
            // The mobile number serves as both the skill uid and the mobile recorded in the log.
            String skillUid = map.get("mobileNo");
            String chinese = map.get("chinese");
            String math = map.get("math");
            String mobileNo = map.get("mobileNo");
            // Registration runs before any grant; if it throws, nothing is granted or saved, and
            // the catch below returns UNKNOWN_ERROR.
            String uid = mobileRegister(mobileNo);

            List<SyncAuthLog> syncAuthLogList = new ArrayList<>();
            // Each subject is granted only when its purchase date is present, so a request with
            // neither date saves an empty list.
            if(StringUtils.isNotBlank(chinese)){
                syncAuthLogList.addAll(saveChinese(skillUid, mobileNo, uid,chinese));
            }
            if(StringUtils.isNotBlank(math)){
                syncAuthLogList.addAll(saveMath(skillUid, mobileNo, uid,math));
            }
            authLogRepository.save(syncAuthLogList);
            return ApiResult.ok();
        }catch (Exception e){
            e.printStackTrace();
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    @PostMapping("/memberAuth")
    public ApiResult addMemberAuth(@RequestBody Map<String,String> map){
        if(Objects.isNull(map)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            String mobileNo = map.get("mobileNo");
            // addDays is forwarded as the raw string from the body, not computed from a purchase
            // date as in the spreadsheet path.
            String addDays = map.get("addDays");
            String uid = mobileRegister(mobileNo);
            // A blank uid skips the grant but still answers ok.
            if(StringUtils.isNotBlank(uid)){
                Map<String,Object> authParam = new HashMap<>();
                authParam.put("bizCode",BaseConstant.BIZ_CODE);
                authParam.put("uid",uid);
                authParam.put("pid",BaseConstant.PRODUCT_ID);
                authParam.put("type",BaseConstant.MEMBER_ORDER_TYPE);
                authParam.put("title","百度技能会员同步");
                authParam.put("addDays",addDays);

                HttpEntity<String> httpEntity = new HttpEntity(authParam);
                ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(authUrl, httpEntity,
                        ApiResult.class);
                ApiResult body = requestResult.getBody();
                // A failure reported by the auth endpoint is returned to the caller as is, so its
                // code and message pass through.
                if (!body.getSuccess()) {
                    return body;
                }
            }
            return ApiResult.ok();
        }catch (Exception e){
            e.printStackTrace();
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    /**
     * Row 0 is treated as a header and skipped. Columns 0 to 3 hold the skill uid, the Chinese
     * purchase date, the math purchase date and the mobile number.
     */
    private void saveAuthInfo(Sheet sheet) {
        if(Objects.isNull(sheet)){
            System.out.println("sheet is null");
            return;
        }
        //获取列数
        int cols = sheet.getColumns();
        //获取行数
        int rows = sheet.getRows();
        Long logId = 0L;
        System.out.println("第一批同步"+cols + " rows:" + rows);
        for (int i = 1; i < rows; i++) {
            //生成唯一id
            logId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();

            String skillUid = sheet.getCell(0, i).getContents();
            String chinese = sheet.getCell(1, i).getContents();
            String math = sheet.getCell(2, i).getContents();
            String mobileNo = sheet.getCell(3, i).getContents();
            // The loop stops at the first row whose mobile is blank, so no rows after a gap are
            // ever read.
            if(StringUtils.isBlank(mobileNo)){
                break;
            }
            String uid = mobileRegister(mobileNo);

            List<SyncAuthLog> syncAuthLogList = new ArrayList<>();
            if(StringUtils.isNotBlank(chinese)){
                syncAuthLogList.addAll(saveChinese(skillUid, mobileNo, uid,chinese));
            }
            if(StringUtils.isNotBlank(math)){
                syncAuthLogList.addAll(saveMath(skillUid, mobileNo, uid,math));
            }
            authLogRepository.save(syncAuthLogList);
        }

    }

    /**
     * Grants math access for three fixed product ids in turn. A false reply from one call does not
     * stop the others, and only the ids that succeeded get a log entry, so the list holds zero to
     * three entries.
     */
    private List<SyncAuthLog> saveMath(String skillUid, String mobileNo, String uid,String math) {
        List<SyncAuthLog> syncAuthLogList = new ArrayList<>();
        System.out.println("数学权益入库"+skillUid);
        boolean isSuccess1 = saveAuth2Iaas(uid, "1576204172080692", math);
        if(isSuccess1){
            SyncAuthLog syncAuthLog =fillObj(mobileNo, math, "math", skillUid, uid,"1576204172080692");
            syncAuthLogList.add(syncAuthLog);
        }
        boolean isSuccess2 = saveAuth2Iaas(uid, "1578652366189915", math);
        if(isSuccess2){
            SyncAuthLog syncAuthLog =fillObj(mobileNo, math, "math", skillUid, uid,"1578652366189915");
            syncAuthLogList.add(syncAuthLog);
        }
        boolean isSuccess3 = saveAuth2Iaas(uid, "1578652375659607", math);
        if(isSuccess3){
            SyncAuthLog syncAuthLog =fillObj(mobileNo, math, "math", skillUid, uid,"1578652375659607");
            syncAuthLogList.add(syncAuthLog);
        }
        return syncAuthLogList;
    }

    /**
     * The subject name goes into skillPid, the purchase date string is stored unparsed as buyTime,
     * and batch is always "1".
     */
    private SyncAuthLog fillObj(String mobileNo,String buyTime,String skillPid, String skillUid,String uid,String targetPid){
        SyncAuthLog syncAuthLog = new SyncAuthLog();
        syncAuthLog.setMobileNo(mobileNo);
        syncAuthLog.setBuyTime(buyTime);
        syncAuthLog.setSkillPid(skillPid);
        syncAuthLog.setBatch("1");
        syncAuthLog.setSkillUid(skillUid);
        syncAuthLog.setTargetPid(targetPid);
        syncAuthLog.setTargetUid(uid);
        return syncAuthLog;
    }

    /**
     * Posts one grant for the given product and returns the success flag from the auth endpoint's
     * response body. Exceptions from the HTTP call propagate to the caller.
     */
    private boolean saveAuth2Iaas(String uid,String pid,String buyTime){
        int addDays = getDiffEndTime(buyTime);
        Map<String,Object> authParam = new HashMap<>();
        authParam.put("bizCode",BaseConstant.BIZ_CODE);
        authParam.put("uid",uid);
        authParam.put("pid",pid);
        authParam.put("type",BaseConstant.MEMBER_ORDER_TYPE);
        authParam.put("title","百度技能会员同步");
        authParam.put("addDays",addDays);

        HttpEntity<String> httpEntity = new HttpEntity(authParam);
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(authUrl, httpEntity,
                ApiResult.class);
        ApiResult apiResult = requestResult.getBody();
        return apiResult.getSuccess();

    }

    /**
     * Returns the whole days left until one year after the purchase date, or 0 once that
     * anniversary has passed; the count is truncated by integer division by 86,400,000 ms. For
     * example, a date 300 days ago in a non-leap year leaves about 65 days, which gives 64 or 65
     * depending on the time of day, while a date two years ago gives 0.
     */
    private int getDiffEndTime(String startDate){
        Date date = DateUtil.StrToDate(startDate);
        Date endTime = DateUtil.addYears(date,1);
        Date now = new Date();
        long intervalMilli = endTime.getTime() - now.getTime();
        if(intervalMilli < 0){
            return 0;
        }
        return (int)(intervalMilli /(24 * 60 * 60 * 1000) );
    }

    /**
     * Follows the same pattern as saveMath, using the three Chinese product ids and the Chinese
     * purchase date.
     */
    private List<SyncAuthLog> saveChinese(String skillUid,String mobileNo,String uid,String chinese){
        List<SyncAuthLog> syncAuthLogList = new ArrayList<>();
        System.out.println("语文权益入库"+skillUid);
        boolean isSuccess1 = saveAuth2Iaas(uid, "1576204251219413",chinese);
        if(isSuccess1){
            SyncAuthLog syncAuthLog =fillObj(mobileNo, chinese, "chinese", skillUid, uid,"1576204251219413");
            syncAuthLogList.add(syncAuthLog);
        }
        boolean isSuccess2 = saveAuth2Iaas(uid, "1578708352089643",chinese);
        if(isSuccess2){
            SyncAuthLog syncAuthLog =fillObj(mobileNo, chinese, "chinese", skillUid, uid,"1578708352089643");
            syncAuthLogList.add(syncAuthLog);
        }
        boolean isSuccess3 = saveAuth2Iaas(uid, "1578708359597725",chinese);
        if(isSuccess3){
            SyncAuthLog syncAuthLog =fillObj(mobileNo, chinese, "chinese", skillUid, uid,"1578708359597725");
            syncAuthLogList.add(syncAuthLog);
        }
        return syncAuthLogList;
    }

    /**
     * Registers the mobile under a fixed channel code and returns the uid from the response's
     * data, which the JSON converter delivers as a LinkedHashMap. A response without data or uid
     * throws, and each caller's catch handles it.
     */
    private String mobileRegister(String mobileNo){
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobileNo);
        param.put("channelCode", "3014");
        HttpEntity<String> httpEntity = new HttpEntity(param);
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(userUrl, httpEntity,
                ApiResult.class);
        ApiResult apiResult = requestResult.getBody();
        LinkedHashMap userInfo = (LinkedHashMap) apiResult.getData();
        return userInfo.get("uid").toString();
    }

}
