/*
 * Drives member flows end to end through MockMvc while the stub server records SMS messages, mints
 * one-click and speaker tokens, and keeps user-center balances and logins. Each SMS code comes
 * from clearing the Redis key, asking for a code and reading the latest message the stub recorded
 * for that mobile. Each test uses its own mobile numbers and device codes, so tests don't meet in
 * the shared database.
 */
package cn.gallatec.xyyf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.gallatec.xyyf.entity.SyncAuthLog;
import cn.gallatec.xyyf.repo.AuthRepo;
import cn.gallatec.xyyf.repository.SyncAuthLogRepository;
import cn.gallatec.xyyf.util.BaseConstant;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.client.RestTemplate;

/**
 * Members: sign-in, registration, account, rights, login log, rights sync.
 */
class MembersTest extends ApplicationTest {

    /**
     * Talks to the stub server directly, outside the application, to read what it recorded or to
     * mint tokens.
     */
    private final RestTemplate stubs = new RestTemplate();

    @Autowired
    private SyncAuthLogRepository syncAuthLogRepository;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    @Autowired
    private AuthRepo authRepo;

    /**
     * A null uid sends no header, so the request is anonymous, and a null body sends no content.
     * Replies are decoded as UTF-8 because some, such as the logout text, are Chinese.
     */
    private JSONObject call(MockHttpServletRequestBuilder request, String uid, String body) throws Exception {
        if (uid != null) {
            request.header("uid", uid);
        }
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return JSONObject.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8));
    }

    private JSONObject send(String path, String body) throws Exception {
        return call(post(path), null, body);
    }

    /**
     * Posts a map to a stub helper and returns only its "data" string, such as a token the
     * application redeems later.
     */
    private String stubData(String path, Map<String, String> body) {
        return JSONObject.parseObject(stubs.postForObject(STUBS_URL + path, body, String.class)).getString("data");
    }

    private String smsCode(String mobile) throws Exception {
        // Each request then starts with no stored code for this mobile, whatever an earlier call
        // left.
        redisTemplate.delete(BaseConstant.VERIFICATION_CODE_PREFIX + mobile);
        call(get("/member/verificationCode/" + mobile), null, null);
        // The stub keeps every message per mobile; the last one is the message this request just
        // triggered.
        JSONArray sent = JSONObject.parseObject(stubs.getForObject(STUBS_URL + "/sms/messages?mobile=" + mobile, String.class)).getJSONArray("data");
        // The first run of six digits is taken as the code, matching SmsUtil's "%06d"; a message
        // without one fails the test here.
        Matcher matcher = Pattern.compile("\\d{6}").matcher(sent.getJSONObject(sent.size() - 1).getString("content"));
        assertTrue(matcher.find());
        return matcher.group();
    }

    /**
     * Registers with a fresh SMS code and device code "d" plus the mobile; for a mobile that
     * already belongs to a member it returns the existing uid.
     */
    private String register(String mobile, String channel) throws Exception {
        String body = "{\"mobileNo\":\"" + mobile + "\",\"code\":\"" + smsCode(mobile) + "\",\"channel\":\"" + channel + "\",\"deviceCode\":\"d" + mobile + "\"}";
        return send("/member/registerMobile", body).getJSONObject("data").getString("uid");
    }

    @Test
    void registersByMobileWithSmsCodeOrAsGuest() throws Exception {
        // No code was ever sent to this mobile, and the reply is 556, the same as for a wrong
        // code.
        assertEquals(556, send("/member/registerMobile", "{\"mobileNo\":\"13900000001\",\"code\":\"1\"}").getIntValue("code"));
        String code = smsCode("13900000001");
        // A code with an extra leading character is refused, so the match is exact; these refusals
        // leave the code usable, as the registration that follows shows.
        assertEquals(556, send("/member/registerMobile", "{\"mobileNo\":\"13900000001\",\"code\":\"x" + code + "\"}").getIntValue("code"));
        // A ten-digit number starting with 2 gets 506, even with the right code.
        assertEquals(506, send("/member/registerMobile", "{\"mobileNo\":\"2390000000\",\"code\":\"" + code + "\"}").getIntValue("code"));
        String uid = send("/member/registerMobile", "{\"mobileNo\":\"13900000001\",\"code\":\"" + code + "\"}").getJSONObject("data").getString("uid");
        assertEquals("13900000001", call(get("/member"), uid, null).getJSONObject("data").getString("mobile"));
        // An existing mobile still needs a code: without one the reply is 556.
        assertEquals(556, send("/member/registerMobile", "{\"mobileNo\":\"13900000001\",\"channel\":\"3003\"}").getIntValue("code"));
        // Registration credited the new uid with a balance of 10 in the stub user center.
        assertEquals(10, JSONObject.parseObject(stubs.getForObject(STUBS_URL + "/ucenter/v1/integral/" + uid, String.class)).getJSONObject("data").getIntValue("balance"));
        assertEquals(true, call(get("/member/isNew"), uid, null).getBoolean("data"));
        // A second registration with a new code and another channel returns the same uid instead
        // of creating a second member.
        assertEquals(uid, register("13900000001", "1001"));

        // With only a device code the call makes a guest: another device gets a different uid, and
        // the same device gets its first uid back.
        String guest = send("/member/registerMobile", "{\"deviceCode\":\"g1\"}").getJSONObject("data").getString("uid");
        assertNotEquals(guest, send("/member/registerMobile", "{\"deviceCode\":\"g2\"}").getJSONObject("data").getString("uid"));
        assertEquals(guest, send("/member/registerMobile", "{\"deviceCode\":\"g1\"}").getJSONObject("data").getString("uid"));
        // A three-digit mobile makes the code request fail.
        assertEquals(false, call(get("/member/verificationCode/123"), null, null).getBoolean("success"));
    }

    @Test
    void signsInByOpenIdMobileOneClickAndAliGenie() throws Exception {
        // An openId login creates a member once; the same openId without a channel logs into that
        // member.
        String uid = send("/member/partnerLogin", "{\"openId\":\"o-1\",\"channel\":\"1001\"}").getJSONObject("data").getString("uid");
        assertEquals(uid, send("/member/partnerLogin", "{\"openId\":\"o-1\"}").getJSONObject("data").getString("uid"));
        // mobileAuth returns a member for the number without any SMS code; a ten-digit number gets
        // 506.
        assertEquals("13900000011", send("/member/mobileAuth", "{\"mobileNo\":\"13900000011\"}").getJSONObject("data").getString("mobile"));
        assertEquals(506, send("/member/mobileAuth", "{\"mobileNo\":\"1390000001\"}").getIntValue("code"));

        // The stub mints a token bound to a mobile; getMobile turns it into that mobile once, and
        // a second exchange of the same token gets 500.
        String token = stubData("/dypns/token", Map.of("mobile", "13900000012"));
        assertEquals("13900000012", call(post("/member/getMobile?accessToken=" + token + "&outId=1"), null, null).getString("data"));
        assertEquals(500, call(post("/member/getMobile?accessToken=" + token + "&outId=1"), null, null).getIntValue("code"));

        // The speaker token is bound to user u-1: with u-1 the grade from the request comes back
        // on the member, and with u-2 the call gets 500.
        String genie = stubData("/aligenie/authorize", Map.of("userOpenId", "u-1", "phoneNumber", "13900000013"));
        String req = "{\"accessToken\":\"" + genie + "\",\"userOpenId\":\"%s\",\"packageName\":\"p\",\"grade\":\"FIRSTGRADE\"}";
        assertEquals("FIRSTGRADE", send("/member/getTMMobile", String.format(req, "u-1")).getJSONObject("data").getString("grade"));
        assertEquals(500, send("/member/getTMMobile", String.format(req, "u-2")).getIntValue("code"));
    }

    @Test
    void passwordsBindingAndLogout() throws Exception {
        String uid = register("13900000021", "1001");
        // Sets the password of the member named in the uid header.
        call(post("/member/updatePassword"), uid, "{\"passwd\":\"p1\"}");
        assertEquals(uid, call(get("/member/login?account=13900000021&passwd=p1"), null, null).getJSONObject("data").getString("uid"));
        // The stored passwd differs from the plain text, so the password is not kept as sent.
        assertNotEquals("p1", call(get("/member"), uid, null).getJSONObject("data").getString("passwd"));
        assertEquals(557, call(get("/member/login?account=13900000021&passwd=p2"), null, null).getIntValue("code"));
        String reset = "{\"mobileNo\":\"13900000021\",\"code\":\"%s\",\"passwd\":\"p2\"}";
        // Before any code exists for the mobile the reset gets 500; once one exists, a wrong code
        // gets 556 instead.
        assertEquals(500, call(post("/member/resetPassword"), "x", String.format(reset, "0")).getIntValue("code"));
        String code = smsCode("13900000021");
        assertEquals(556, call(post("/member/resetPassword"), "x", String.format(reset, "0")).getIntValue("code"));
        call(post("/member/resetPassword"), "x", String.format(reset, code));
        // The code that just reset the password to p2 is refused when used again.
        assertEquals(500, call(post("/member/resetPassword"), "x", String.format(reset, code)).getIntValue("code"));
        assertEquals(uid, call(get("/member/login?account=13900000021&passwd=p2"), null, null).getJSONObject("data").getString("uid"));
        // After five wrong tries even the right, fresh code gets 500, so failed guesses use up the
        // code.
        String guessed = smsCode("13900000021");
        for (int i = 0; i < 5; i++) {
            call(post("/member/resetPassword"), "x", String.format(reset, "0"));
        }
        assertEquals(500, call(post("/member/resetPassword"), "x", String.format(reset, guessed)).getIntValue("code"));

        String guest = send("/member/registerMobile", "{\"deviceCode\":\"g3\"}").getJSONObject("data").getString("uid");
        // A guest has an eid; logging in with it and 6666 gets 557, and the stub user center
        // answers 401 to a login with it and 666666.
        String eid = call(get("/member"), guest, null).getJSONObject("data").getString("eid");
        assertEquals(557, call(get("/member/login?account=" + eid + "&passwd=6666"), null, null).getIntValue("code"));
        assertEquals(401, JSONObject.parseObject(stubs.postForObject(STUBS_URL + "/ucenter/v1/user/login", Map.of("entry", eid, "entryType", "0", "passwd", "666666"), String.class)).getIntValue("code"));
        String bind = "{\"mobileNo\":\"%s\",\"code\":\"%s\"}";
        // Binding a mobile that already belongs to another member gets 430; a free mobile binds
        // and comes back on the guest.
        assertEquals(430, call(post("/member/mobile/bind"), guest, String.format(bind, "13900000021", smsCode("13900000021"))).getIntValue("code"));
        assertEquals("13900000022", call(post("/member/mobile/bind"), guest, String.format(bind, "13900000022", smsCode("13900000022"))).getJSONObject("data").getString("mobile"));

        // After logout the uid gets 506, like an unknown uid, and updating an unknown uid gets
        // 550.
        assertEquals("注销成功！", call(post("/member/logout"), uid, null).getString("data"));
        assertEquals(550, call(put("/member"), "no-such-uid", "{\"nickName\":\"n\"}").getIntValue("code"));
        assertEquals(506, call(get("/member"), "no-such-uid", null).getIntValue("code"));
        assertEquals(506, call(get("/member"), uid, null).getIntValue("code"));
    }

    @Test
    void rightsComeOnlyFromGrants() throws Exception {
        // Two members that differ in channel: 2012 for the one that receives the grant, 1001 for
        // the other.
        String vip = register("13900000031", "2012");
        String other = register("13900000032", "1001");
        // Before any grant, /auth gets 600, the give flag is false and the CMS listing shows no
        // end time.
        assertEquals(600, call(get("/auth"), vip, null).getIntValue("code"));
        assertEquals(false, call(get("/auth/give"), vip, null).getBoolean("data"));
        assertNull(call(get("/cms/member?mobile=13900000031"), null, null).getJSONArray("data").getJSONObject(0).getString("endTime"));

        assertTrue(call(post("/auth/give"), vip, null).getBoolean("success"));
        // Giving a second time gets 531, and the member from channel 1001 gets 508, so only the
        // first member holds a grant, and only once.
        assertEquals(531, call(post("/auth/give"), vip, null).getIntValue("code"));
        assertEquals(508, call(post("/auth/give"), other, null).getIntValue("code"));
        assertEquals(true, call(get("/auth/give"), vip, null).getBoolean("data"));
        // The repository counts one grant under BaseConstant.PRODUCT_ID at the current date and
        // none under another product id.
        assertEquals(1, authRepo.userBuyCountByPid(List.of(vip), BaseConstant.PRODUCT_ID, new java.util.Date()));
        assertEquals(0, authRepo.userBuyCountByPid(List.of(vip), 1576204172080692L, new java.util.Date()));
        // The YEAR right resolves to product 4001001001, while MATH still gets 600.
        assertEquals("4001001001", call(get("/auth?payType=YEAR"), vip, null).getJSONObject("data").getString("pid"));
        assertEquals(600, call(get("/auth?payType=MATH"), vip, null).getIntValue("code"));

        // Calling the CMS auth endpoint for the other member gives it a right whose end time
        // matches the CMS listing, and it is that member's only right.
        call(get("/cms/member/v1/auth/" + other), null, null);
        assertEquals(call(get("/auth"), other, null).getJSONObject("data").getString("endTime"),
                call(get("/cms/member?mobile=13900000032"), null, null).getJSONArray("data").getJSONObject(0).getString("endTime"));
        assertEquals(1, call(get("/auth/all"), other, null).getJSONArray("data").size());
    }

    @Test
    void importsMembersFromSheetAndSyncsRights() throws Exception {
        // This mobile also appears in the sheet, to show that importing keeps an existing member.
        String existing = register("13900000044", "1001");
        XSSFWorkbook book = new XSSFWorkbook();
        // Rows 0 and 1 hold no member, row 1 only a date; members start at row 2 with an end date
        // 20 days ahead (20 × 86400000 ms), a name and a mobile.
        book.createSheet().createRow(0);
        book.getSheetAt(0).createRow(1).createCell(0).setCellValue(new java.util.Date());
        String[] mobiles = {"13900000041", "13900000044"};
        for (int i = 0; i < mobiles.length; i++) {
            XSSFRow row = book.getSheetAt(0).createRow(i + 2);
            row.createCell(0).setCellValue(new java.util.Date(System.currentTimeMillis() + 20L * 86400000));
            row.createCell(1).setCellValue("甲");
            row.createCell(2).setCellValue(mobiles[i]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        mvc.perform(multipart("/member/insertExclFile").file(new MockMultipartFile("file", "a.xlsx", null, out.toByteArray())));
        // The imported mobile now appears in the CMS listing with the same end time that /auth
        // reports for its uid.
        JSONObject imported = call(get("/cms/member?mobile=13900000041"), null, null).getJSONArray("data").getJSONObject(0);
        assertEquals(call(get("/auth"), imported.getString("uid"), null).getJSONObject("data").getString("endTime"), imported.getString("endTime"));
        // The existing member keeps its uid and mobile and also gains a right.
        assertEquals("13900000044", call(get("/member"), existing, null).getJSONObject("data").getString("mobile"));
        assertTrue(call(get("/auth"), existing, null).getBoolean("success"));
        // An empty .xlsx upload and a one-byte .txt upload both get 407.
        assertEquals(407, JSONObject.parseObject(mvc.perform(multipart("/member/insertExclFile")
                .file(new MockMultipartFile("file", "a.xlsx", null, new byte[0]))).andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8)).getIntValue("code"));
        assertEquals(407, JSONObject.parseObject(mvc.perform(multipart("/member/insertExclFile")
                .file(new MockMultipartFile("file", "a.txt", null, new byte[]{1}))).andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8)).getIntValue("code"));

        // Syncing a math right dated a month back writes three log rows for that mobile, counted
        // through a probe entity with only mobileNo set.
        send("/sync/auth", "{\"mobileNo\":\"13900000042\",\"math\":\"" + java.time.LocalDate.now().minusMonths(1) + "\"}");
        SyncAuthLog math = new SyncAuthLog();
        math.setMobileNo("13900000042");
        assertEquals(3, syncAuthLogRepository.count(math));
        // Builds an .xls sheet with a header row and two members, one with a chinese date and one
        // with a math date; the query string carries the file's path, so the application reads the
        // sheet from disk.
        File file = File.createTempFile("auth", ".xls");
        WritableWorkbook xls = Workbook.createWorkbook(file);
        WritableSheet sheet = xls.createSheet("s", 0);
        String day = java.time.LocalDate.now().minusMonths(1).toString();
        String[][] rows = {{"skill", "chinese", "math", "mobile"}, {"s1", day, "", "13900000045"}, {"s2", "", day, "13900000046"}};
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < 4; j++) {
                sheet.addCell(new Label(j, i, rows[i][j]));
            }
        }
        xls.write();
        xls.close();
        call(get("/sync/auth?file=" + file), null, null);
        math.setMobileNo("1390000004_");
        // Nine rows, which fits three for each of the three mobiles synced so far: 13900000042,
        // 13900000045 and 13900000046.
        assertEquals(9, syncAuthLogRepository.count(math));
        // Adding 30 days for a mobile is accepted, while adding 0 days gets 400; a member reached
        // later through mobileAuth for the first mobile has a right.
        send("/sync/auth/memberAuth", "{\"mobileNo\":\"13900000043\",\"addDays\":\"30\"}");
        assertEquals(400, send("/sync/auth/memberAuth", "{\"mobileNo\":\"13900000047\",\"addDays\":\"0\"}").getIntValue("code"));
        String synced = send("/member/mobileAuth", "{\"mobileNo\":\"13900000043\"}").getJSONObject("data").getString("uid");
        assertTrue(call(get("/auth"), synced, null).getBoolean("success"));
    }

    @Test
    void logsLoginsAndSignIns() throws Exception {
        // m-1 is used without registering; before any login it is not signed in.
        assertEquals(false, call(get("/loginLog/isSignIn"), "m-1", null).getBoolean("data"));
        // Two logins on the same day with different accumulated times; the log endpoint then
        // reports 1, and the member counts as signed in.
        call(post("/loginLog?channel=1&timeAcc=600"), "m-1", null);
        call(post("/loginLog?channel=1&timeAcc=900"), "m-1", null);
        assertEquals(1, call(get("/loginLog"), "m-1", null).getIntValue("data"));
        assertEquals(true, call(get("/loginLog/isSignIn"), "m-1", null).getBoolean("data"));
        // One signed day gives a run of 1, and the calendar lists seven days.
        JSONObject signIn = call(get("/loginLog/signIn"), "m-1", null).getJSONObject("data");
        assertEquals(1, signIn.getIntValue("continuousDay"));
        assertEquals(7, signIn.getJSONArray("signInfo").size());
    }
}
