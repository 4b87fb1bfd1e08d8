/*
 * Integration tests for member activity endpoints cover events, points, online and study time,
 * promotions, vouchers, redemption codes, feedback, messages, search and a cached access token.
 * Each test uses its own uids (act-1 to act-5) and inserts its own rows with ids from 8501 per
 * table. The helper call attaches an optional uid header and JSON body, and the body helper
 * returns the raw response so JsonPath can pull generated ids into follow-up requests. Assertions
 * check the JSON response, the database rows and Redis keys.
 */
package cn.gallatec.xyyf.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.xyyf.ApplicationTest;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.DateUtil;

import com.jayway.jsonpath.JsonPath;

import java.time.LocalDate;
import java.util.Map;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.client.RestTemplate;

/**
 * There is no shared seed, so each test sets up only the rows it reads.
 */
class MemberActivityTest extends ApplicationTest {

    /**
     * Inserts fixture rows and verifies what endpoints persisted.
     */
    @Autowired
    JdbcTemplate jdbc;
    /**
     * Clears and inspects keys the endpoints keep in Redis.
     */
    @Autowired
    RedisTemplate<String, String> redisTemplate;

    /**
     * A null uid sends no uid header, which is how endpoints taking uid in the body or no user are
     * called. A null body sets no content type.
     */
    private ResultActions call(MockHttpServletRequestBuilder request, String uid, String body) throws Exception {
        if (uid != null) {
            request.header("uid", uid);
        }
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mvc.perform(request);
    }

    /**
     * Gives the whole response as a string for JsonPath.read when a value is needed in a later
     * request.
     */
    private String body(ResultActions result) throws Exception {
        return result.andReturn().getResponse().getContentAsString();
    }

    @Test
    void eventPointsAndTimes() throws Exception {
        // The returned day must equal today's date string from DateUtil.getDateStr.
        call(post("/member/event"), "act-1", "{\"courseId\":3,\"action\":\"INDEX\",\"channel\":\"2012\"}")
                .andExpect(jsonPath("$.data.uid").value("act-1")).andExpect(jsonPath("$.data.actionName").value("首页"))
                .andExpect(jsonPath("$.data.day").value(DateUtil.getDateStr()));

        // The older registration entry (one day back) and today's sign-in entry should list newest
        // first.
        jdbc.update("insert into integral_log(id,uid,count,title,gmt_created) values (8501,'act-1',10,'注册',now() - interval 1 day),(8502,'act-1',5,'签到',now())");
        call(get("/integral"), "act-1", null).andExpect(jsonPath("$.data[*].title").value(Matchers.contains("签到", "注册")));
        // With an integral record already stored for today, a further award for act-1 is answered
        // with code 531.
        jdbc.update("insert into member_integral_record(id,uid,day) values (8501,'act-1',?)", DateUtil.getDateStr());
        call(post("/member/integral/record"), "act-1", "{\"count\":5,\"title\":\"签到\"}").andExpect(jsonPath("$.code").value(531));

        // The first call carries both uid and device; the second, with uid only, must add up to
        // 2000 + 1500 = 3500. The device-only call yields its own total of 1200. The 999 call
        // returns no data and leaves the stored total at 3500, and a call with neither key gives
        // 400.
        call(post("/onlineTime"), null, "{\"uid\":\"act-1\",\"deviceCode\":\"act-dev\",\"timeAcc\":2000}");
        call(post("/onlineTime"), null, "{\"uid\":\"act-1\",\"timeAcc\":1500}").andExpect(jsonPath("$.data.timeAcc").value(3500));
        call(post("/onlineTime"), null, "{\"deviceCode\":\"act-dev\",\"timeAcc\":1200}").andExpect(jsonPath("$.data.timeAcc").value(1200));
        call(post("/onlineTime"), null, "{\"uid\":\"act-1\",\"timeAcc\":999}").andExpect(jsonPath("$.data").doesNotExist());
        call(post("/onlineTime"), null, "{\"timeAcc\":5000}").andExpect(jsonPath("$.code").value(400));
        assertEquals(3500L, jdbc.queryForObject("select time_acc from member_online_time where uid='act-1'", Long.class));

        // The id generated at join is passed back at end.
        Number id = JsonPath.read(body(call(post("/studyTime/join"), "act-1", "{}")), "$.data.id");
        // Backdating the join by 90 seconds lets end report a studyTime of at least 90 without the
        // test waiting.
        jdbc.update("update member_study_time_log set join_time = now() - interval 90 second where id = ?", id);
        call(post("/studyTime/end"), "act-1", "{\"id\":" + id + "}").andExpect(jsonPath("$.data.studyTime").value(Matchers.greaterThanOrEqualTo(90)));
        // Ending without an id gives code 300.
        call(post("/studyTime/end"), "act-1", "{}").andExpect(jsonPath("$.code").value(300));
    }

    @Test
    void promotionVoucherAndCodes() throws Exception {
        // Before any POST the member has no promotion. The second POST must return the same id as
        // the first, so repeated creation does not make a new one.
        call(get("/member/promotion"), "act-2", null).andExpect(jsonPath("$.data.promotion").doesNotExist());
        Number promotion = JsonPath.read(body(call(post("/member/promotion"), "act-2", null)), "$.data.id");
        call(post("/member/promotion"), "act-2", null).andExpect(jsonPath("$.data.id").value(promotion));
        call(get("/member/promotion"), "act-2", null).andExpect(jsonPath("$.data.promotion.uid").value("act-2"));

        // The voucher can be looked up without a uid. Claiming it reports status NORMAL, and an
        // unknown code gives 300.
        jdbc.update("insert into voucher(id,code,price,duration) values (8501,'act-v',990,24)");
        call(get("/voucher?code=act-v"), null, null).andExpect(jsonPath("$.data.price").value(990));
        call(post("/voucher"), "act-2", "{\"code\":\"act-v\"}").andExpect(jsonPath("$.data.status").value("NORMAL"));
        call(post("/voucher"), "act-2", "{\"code\":\"none\"}").andExpect(jsonPath("$.code").value(300));
        // orderInfo stays absent until a paid order (pay_status 1) for act-2 is inserted, after
        // which obtain returns it.
        call(get("/voucher/obtain?code=act-v"), "act-2", null).andExpect(jsonPath("$.data.orderInfo").doesNotExist())
                .andExpect(jsonPath("$.data.voucher.price").value(990));
        jdbc.update("insert into order_info(order_id,uid,product_id,pay_status) values ('act-o','act-2',10011,1)");
        call(get("/voucher/obtain?code=act-v"), "act-2", null).andExpect(jsonPath("$.data.orderInfo.orderId").value("act-o"));

        // Generating three codes must return three entries and store three distinct status 0 codes
        // in batch act-b. A request with only a count is rejected with 400.
        call(post("/redemptionCode"), null, "{\"addDays\":30,\"count\":3,\"batchNumber\":\"act-b\"}").andExpect(jsonPath("$.data.length()").value(3));
        assertEquals(3, jdbc.queryForObject("select count(distinct code) from redemption_code where batch_number='act-b' and status=0", Integer.class));
        call(post("/redemptionCode"), null, "{\"count\":3}").andExpect(jsonPath("$.code").value(400));
        // An unknown code gives 581, and a code already at status 1 gives 582.
        call(get("/redemptionCode/exchange?code=no-such"), "act-2", null).andExpect(jsonPath("$.code").value(581));
        jdbc.update("insert into redemption_code(id,code,add_days,status) values (8501,'act-used',30,1)");
        call(get("/redemptionCode/exchange?code=act-used"), "act-2", null).andExpect(jsonPath("$.code").value(582));
    }

    @Test
    void feedbackMessagesSearchAndToken() throws Exception {
        call(post("/complain"), "act-3", "{\"content\":\"卡顿\"}").andExpect(jsonPath("$.success").value(true));
        call(post("/questionnaire"), "act-3", "{\"content\":\"A\"}").andExpect(jsonPath("$.success").value(true));
        // queryForObject fails unless the join yields exactly one row, so this proves one
        // complaint and one questionnaire were both stored for act-3.
        assertEquals("act-3", jdbc.queryForObject("select c.uid from complain c join questionnaire q on q.uid = c.uid", String.class));

        // A message posted without a type is answered with type ANNUNCIATE.
        call(post("/cms/message"), null, "{\"title\":\"放假通知\"}").andExpect(jsonPath("$.data.type").value("ANNUNCIATE"));
        Number id = JsonPath.read(body(call(post("/cms/message"), null, "{\"title\":\"新课\"}")), "$.data.id");
        // The PUT sets content on the second message. A search by a fragment of its title must
        // then find only that message, with the new content.
        call(put("/cms/message"), null, "{\"id\":" + id + ",\"content\":\"数学\"}");
        call(get("/cms/message?title=新&pageNo=1&pageSize=10"), null, null).andExpect(jsonPath("$.data.list[0].content").value("数学"))
                .andExpect(jsonPath("$.data.totalSize").value(1));
        // An older read message (status 1) and a newer unread one (status 0) are inserted for
        // act-3.
        jdbc.update("insert into message(id,uid,title,type,status,gmt_created) values (8501,'act-3','read',0,1,now() - interval 1 day),(8502,'act-3','new',0,0,now())");
        call(get("/message?pageNo=1&pageSize=50"), "act-3", null).andExpect(jsonPath("$.data.list[?(@.uid == 'act-3')].title").value(Matchers.contains("new", "read")))
                .andExpect(jsonPath("$.data.list[?(@.title == 'new')].status").value(Matchers.contains("NORMAL"))).andExpect(jsonPath("$.data.list[0].type").value("ANNUNCIATE"));
        assertEquals(0, jdbc.queryForObject("select count(*) from message where uid='act-3' and status=0", Integer.class));
        // Marking messages read for act-4 must store a Redis key of the read-time prefix plus the
        // uid.
        call(put("/message"), "act-4", null).andExpect(jsonPath("$.success").value(true));
        assertEquals(true, redisTemplate.hasKey(BaseConstant.MEMBER_MASSAGE_READ_TIME_PREFIX + "act-4"));

        // The seeded query links resources 8501 (sort 2), 8502 (sort 1) and 8509, which has no
        // row. Only the two existing resources are expected, ordered by sort.
        jdbc.batchUpdate("insert into search_query(id,name) values (8501,'恐龙')", "insert into search_resource(id,title,app_link) values (8501,'b','app://1'),(8502,'a','app://2')",
                "insert into search_query_resource(id,query_id,resource_id,sort) values (8501,8501,8501,2),(8502,8501,8502,1),(8503,8501,8509,3)");
        call(get("/searchQuery?query=恐龙&logId=act-L1"), null, null).andExpect(jsonPath("$.data[*].url.applink").value(Matchers.contains("app://2", "app://1")));
        call(get("/searchQuery?query=火星&logId=act-L2"), null, null).andExpect(jsonPath("$.code").value(300));
        assertEquals(2, jdbc.queryForObject("select count(*) from search_log where log_id like 'act-%'", Integer.class));

        // Deleting the cached token forces the first call to fetch one. The second call must
        // return the same value, and the key must carry a positive expiry.
        redisTemplate.delete(BaseConstant.BD_TTS_ACCESS_TOKEN_PREFIX);
        String token = JsonPath.read(body(call(get("/baidu/accessToken"), null, null)), "$.data");
        call(get("/baidu/accessToken"), null, null).andExpect(jsonPath("$.data").value(token));
        assertEquals(true, redisTemplate.getExpire(BaseConstant.BD_TTS_ACCESS_TOKEN_PREFIX) > 0);
    }

    @Test
    void pointsAwardReachesTheUserCentre() throws Exception {
        // Registers a fresh user on the stub user centre at STUBS_URL and uses its returned uid,
        // so the points award goes through a real registration.
        String uid = JsonPath.read(new RestTemplate().postForObject(STUBS_URL + "/ucenter/v1/user/register", Map.of("entry", "13900000051", "entryType", "1"), String.class), "$.data.uid");
        // After awarding 5 points, the home total and the newest integral log entry must both show
        // 5.
        call(post("/member/integral/record"), uid, "{\"count\":5,\"title\":\"签到\"}").andExpect(jsonPath("$.data.uid").value(uid));
        call(get("/home/integral"), uid, null).andExpect(jsonPath("$.data").value(5));
        call(get("/integral"), uid, null).andExpect(jsonPath("$.data[0].count").value(5));
    }

    @Test
    void codeExchangeGrantsDays() throws Exception {
        // An unused (status 0) code worth 30 days is inserted; before exchange /auth answers act-5
        // with code 600.
        jdbc.update("insert into redemption_code(id,code,add_days,status) values (8502,'act-new',30,0)");
        call(get("/auth"), "act-5", null).andExpect(jsonPath("$.code").value(600));
        // The exchanged code is reported as ABNORMAL. /auth then gives an endTime that starts with
        // today's date plus 30 days.
        call(get("/redemptionCode/exchange?code=act-new"), "act-5", null).andExpect(jsonPath("$.data.status").value("ABNORMAL"));
        call(get("/auth"), "act-5", null).andExpect(jsonPath("$.data.endTime").value(Matchers.startsWith(LocalDate.now().plusDays(30).toString())));
    }
}
