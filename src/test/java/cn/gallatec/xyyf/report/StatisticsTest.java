/*
 * Integration tests for the statistics endpoints and the daily report scheduler, run against the
 * database, Redis and an order-centre stub at STUBS_URL. Helpers seed a channel and a member with
 * JdbcTemplate and post a paid order with rights to the stub. Most tests then query MockMvc
 * endpoints and check JSON fields. The scheduler test calls report() directly and reads the report
 * tables, using a Redis key as the lock that decides whether a run does any work.
 */
package cn.gallatec.xyyf.report;

import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.xyyf.ApplicationTest;
import cn.gallatec.xyyf.scheduler.DailyReportScheduler;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

class StatisticsTest extends ApplicationTest {

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    DailyReportScheduler scheduler;

    @Autowired
    RedisTemplate<String, String> redisTemplate;

    /**
     * Inserts a channel whose id is the absolute hash code of its code and whose name is the code
     * plus "名", then a member with status 0 and mobile "136" plus the uid. For example, uid "11"
     * gives mobile "13611", which the behaviour test searches by.
     */
    private void member(String uid, String channel, String created) {
        jdbc.update("insert into channel(id,code,name,status) values (?,?,?,0)", Math.abs(channel.hashCode()), channel, channel + "名");
        jdbc.update("insert into member(uid,channel_code,mobile,gmt_created,status) values (?,?,?,?,0)", uid, channel, "136" + uid, created);
    }

    /** A paid order of the order centre, with its rights. */
    private void paidOrder(String uid, long pid, String channel) {
        // The channel travels in the "dist" header. The body is an order with bizCode 2002, price
        // 100, status "2" and insertAuth "true", carrying one right of type "0" for 31 days. The
        // response is read as a String and ignored.
        HttpHeaders headers = new HttpHeaders();
        headers.set("dist", channel);
        new RestTemplate().postForObject(STUBS_URL + "/ocenter/v1/order", new HttpEntity<>(JSON.parseObject("{\"bizCode\":\"2002\",\"uid\":\"" + uid
                + "\",\"pid\":" + pid + ",\"price\":100,\"status\":\"2\",\"insertAuth\":\"true\",\"authList\":[{\"bizCode\":\"2002\",\"uid\":\"" + uid
                + "\",\"pid\":\"" + pid + "\",\"type\":\"0\",\"addDays\":31}]}"), headers), String.class);
    }

    @Test
    void channelStatisticsAreReportedOncePerDay() throws Exception {
        String today = LocalDate.now().toString();
        member("01", "st1", today + " 08:00:00");
        jdbc.update("insert into product(id,channel_code,title,pay_type,status) values (9201,'st1','月包',1,0)");
        jdbc.update("insert into member_event(id,uid,action,day,channel) values ('st-e1','01','STEP_INTERACTIVE',?,'st1')", today);
        paidOrder("01", 9201, "st1");
        // The channel inserted by the helper must appear in the channel list.
        mvc.perform(get("/statistics/channel")).andExpect(jsonPath("$.data[*].code", hasItem("st1")));
        // Today's report is produced before the second event exists, so any later difference in
        // the figures can only come from the second run.
        mvc.perform(get("/statistics/report?date=" + today));
        // Uid "02" has no member row; it only adds a second interactive event on the same day and
        // channel.
        jdbc.update("insert into member_event(id,uid,action,day,channel) values ('st-e2','02','STEP_INTERACTIVE',?,'st1')", today);
        mvc.perform(get("/statistics/report?date=" + today));
        // After both runs the range holds a single row for today, with uv still 1, one monthly
        // payment and one first login.
        mvc.perform(get("/statistics?channel=st1&startDate=" + today + "&endDate=" + today)).andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].uv").value(1)).andExpect(jsonPath("$.data[0].monthlyPayment").value(1))
                .andExpect(jsonPath("$.data[0].totalFirstLogin").value(1));
    }

    @Test
    void memberBehaviourLoginsStudyAndOrders() throws Exception {
        // Seeds one member with activity on 2021-05-02: 5000 online time, a 700000 login log, one
        // report node, one 300-unit lesson step, and two answers judged 0 and 1.
        member("11", "st2", "2021-05-01 08:00:00");
        jdbc.update("insert into member_online_time(id,uid,day,time_acc) values (9211,'11','2021-05-02',5000)");
        jdbc.update("insert into member_login_log(id,uid,day,time_acc,channel) values (9211,'11','2021-05-02',700000,'st2')");
        jdbc.update("insert into member_report(id,uid,node_type,day,gmt_created) values (9211,'11',0,'2021-05-02','2021-05-02 09:00:00')");
        jdbc.update("insert into member_lesson_step_log(id,uid,request_id,step,study_time) values (9211,'11',9211,0,300)");
        jdbc.update("insert into member_question_log(id,uid,request_id,question_id,question_judge) values (9211,'11',9211,1,0),(9212,'11',9211,2,1)");
        paidOrder("11", 9211, "st2");
        // The range 2021-05-01 to 2021-05-03 covers the member's creation and the active day.
        String range = "&beginDate=2021-05-01&endDate=2021-05-03";
        // The mobile matches member 11. Numeric figures come back as strings, vip is true from the
        // paid order, and the channel is shown by its name, not its code.
        mvc.perform(get("/statistics/userBehavior?mobile=13611" + range)).andExpect(jsonPath("$.data[0].onlineTime").value("5000"))
                .andExpect(jsonPath("$.data[0].preCount").value("1")).andExpect(jsonPath("$.data[0].vip").value(true))
                .andExpect(jsonPath("$.data[0].channel").value("st2名"));
        // An empty mobile with a date range lists members broadly, so only the presence of
        // loginCount "1" is checked.
        mvc.perform(get("/statistics/userBehavior?mobile=" + range)).andExpect(jsonPath("$.data[*].loginCount", hasItem("1")));
        // Without dates the same query returns no data at all.
        mvc.perform(get("/statistics/userBehavior?mobile=13611")).andExpect(jsonPath("$.data").doesNotExist());
        mvc.perform(get("/statistics/userBehaviorDetail?uid=11" + range)).andExpect(jsonPath("$.data[0].totalLoginTime").value("700000"));
        // An empty uid is rejected with code 400 rather than an empty list.
        mvc.perform(get("/statistics/userBehaviorDetail?uid=" + range)).andExpect(jsonPath("$.code").value(400));
        mvc.perform(get("/statistics/loginDetail?uid=11&day=2021-05-02")).andExpect(jsonPath("$.data[0].channel").value("st2名"));
        // correctCount 1 of 2 follows from the two seeded answers, only one of which counts as
        // correct.
        mvc.perform(get("/statistics/studyDetail?uid=11&beginDate=2021-05-02&endDate=2021-05-02"))
                .andExpect(jsonPath("$.data[0].studyTime").value(300)).andExpect(jsonPath("$.data[0].correctCount").value(1))
                .andExpect(jsonPath("$.data[0].totalQuestionCount").value(2));
        mvc.perform(get("/statistics/vipDetail?uid=11")).andExpect(jsonPath("$.data[0].pid").value(9211));
    }

    @Test
    void schedulerReportsYesterdayOnlyUnderItsLock() {
        String yesterday = LocalDate.now().minusDays(1).toString();
        String key = "cn:gallatec:xyyf:daily_statistics_key";
        member("21", "st3", yesterday + " 08:00:00");
        // A lock value 60 seconds in the future makes the first report() call do nothing. The key
        // survives, and no daily_report row exists for yesterday.
        redisTemplate.opsForValue().set(key, String.valueOf(System.currentTimeMillis() + 60000));
        scheduler.report();
        assertTrue(redisTemplate.hasKey(key));
        assertEquals(0, jdbc.queryForObject("select count(*) from daily_report where day=?", Integer.class, yesterday));
        // With the lock gone, the second run reports yesterday, counting st3's one new
        // registration and one first login.
        redisTemplate.delete(key);
        scheduler.report();
        assertEquals(1, jdbc.queryForObject("select new_amount from daily_register_report where day=? and channel='st3'", Integer.class, yesterday));
        assertEquals(1, jdbc.queryForObject("select total_first_login from daily_report where day=? and channel='st3'", Integer.class, yesterday));
    }
}
