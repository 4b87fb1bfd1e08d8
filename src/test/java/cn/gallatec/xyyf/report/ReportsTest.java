/*
 * Seeds reporting tables with JdbcTemplate and checks the report, analysis and import endpoints
 * through MockMvc. Members and events are inserted as raw rows with fixed dates, so each day's
 * expected counts follow from the inserted rows. The tests cover daily and per-member analysis,
 * the member report, rebuilding the register report, day-widening for daily study, and Excel
 * imports. Workbooks are built in memory with POI by the sheet helper and posted by upload. The
 * result is checked through the response code and the lesson step counts.
 */
package cn.gallatec.xyyf.report;

import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.xyyf.ApplicationTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

class ReportsTest extends ApplicationTest {

    @Autowired
    JdbcTemplate jdbc;

    /**
     * Inserts a member with status 0 and a "yyyy-MM-dd HH:mm:ss" creation time. The mobile may be
     * null.
     */
    private void member(String uid, String channel, String mobile, String created) {
        jdbc.update("insert into member(uid,channel_code,mobile,gmt_created,status) values (?,?,?,?,0)", uid, channel, mobile, created);
    }

    /**
     * The id joins uid, action and day, so uid "da1", action "LESSON", day "2020-02-02" gives
     * "da1LESSON2020-02-02". This keeps one row per such triple.
     */
    private void event(String uid, Long courseId, String action, String day) {
        jdbc.update("insert into member_event(id,uid,course_id,action,day) values (?,?,?,?,?)", uid + action + day, uid, courseId, action, day);
    }

    @Test
    void dataAnalysis() throws Exception {
        member("da1", "da", "13700000001", "2020-02-01 09:00:00");
        member("da2", "da", "13700000002", "2020-02-02 09:00:00");
        // Courses 7001 and 7002 differ in category and grade. Those two fields decide which course
        // counter their events land in.
        jdbc.update("insert into course(id,category,grade,code) values (7001,0,0,'DA-C1'),(7002,1,3,'DA-M4')");
        event("da1", 7001L, "LESSON", "2020-02-02");
        event("da1", 7001L, "STEP_INTERACTIVE", "2020-02-02");
        event("da2", 7002L, "LESSON", "2020-02-03");
        event("da2", null, "REVIEW", "2020-02-03");
        jdbc.update("insert into member_online_time(id,uid,day,time_acc) values (7001,'da2','2020-02-03',1000)");
        jdbc.update("insert into product(id,title) values (7001,'年卡')");
        jdbc.update("insert into order_info(order_id,uid,product_id,pay_status,source) values ('da-o1','da1',7001,1,'da')");
        // On 2020-02-02 da2 registers and only da1 has events, so appendUser and uv are each 1.
        // Course 7001 collects da1's two events that day.
        mvc.perform(get("/dataAnalysis/day?day=2020-02-02")).andExpect(jsonPath("$.data.appendUser").value(1))
                .andExpect(jsonPath("$.data.uv").value(1)).andExpect(jsonPath("$.data.chineseFirstVOne").value(2))
                .andExpect(jsonPath("$.data.chineseFirstVTwo").value(1));
        // A two-day range gives one entry per day. The second day picks up da2's REVIEW event,
        // which has no course.
        mvc.perform(get("/dataAnalysis?startDay=2020-02-02&endDay=2020-02-03")).andExpect(jsonPath("$.data", hasSize(2)))
                .andExpect(jsonPath("$.data[1].review").value(1));
        mvc.perform(get("/dataAnalysis/hotCourse?startDay=2020-02-01&endDay=2020-02-03"))
                .andExpect(jsonPath("$.data.chineseFirstVOne").value(2)).andExpect(jsonPath("$.data.mathFourthVOne").value(1));
        // The member info joins each order to its product, here product 7001 via order da-o1.
        mvc.perform(get("/dataAnalysis/member/info?mobileNo=13700000001"))
                .andExpect(jsonPath("$.data.orderInfoList[0].product.title").value("年卡"));
        // An unknown mobile gives code 505.
        mvc.perform(get("/dataAnalysis/member/info?mobileNo=13700000009")).andExpect(jsonPath("$.code").value(505));
        // da2 has events only on 2020-02-03, so the five-day range yields one daily entry.
        mvc.perform(get("/dataAnalysis/member?uid=da2&startDay=2020-02-01&endDay=2020-02-05"))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].memberEventStatistics.review").value(1));
    }

    @Test
    void dailyReportOfTheMemberInAuthorization() throws Exception {
        member("dr1", "dr", "13700000011", "2020-01-01 00:00:00");
        // One report row is stamped with the current time and the other with an old date. Only
        // today's row is expected back.
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        jdbc.update("insert into member_report(id,uid,lesson_title,gmt_modified) values (7101,'dr1','第一课',?),(7102,'dr1','旧课','2020-01-01 00:00:00')", now);
        // The member is identified by the Authorization header value, here the uid itself. An
        // unknown value gives 506.
        mvc.perform(post("/api/report").header("Authorization", "dr1").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].lessonTitle").value("第一课"));
        mvc.perform(post("/api/report").header("Authorization", "nobody").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.code").value(506));
    }

    @Test
    void registerReportIsWrittenOncePerDayAndBlankChannelMeansAll() throws Exception {
        jdbc.update("insert into channel(id,code,name,status) values (7201,'rr1','渠道一',0),(7202,'rr2','渠道二',0)");
        member("rr-a", "rr1", null, "2020-03-01 10:00:00");
        member("rr-b", "rr2", null, "2020-03-02 10:00:00");
        member("rr-c", "rr2", null, "2020-03-02 11:00:00");
        // Rebuilding the same day twice must leave the row count unchanged, so a reset replaces
        // that day's rows and does not add to them.
        mvc.perform(get("/cms/dailyRegisterReport/reset?day=2020-03-02")).andExpect(jsonPath("$.success").value(true));
        int rows = jdbc.queryForObject("select count(*) from daily_register_report where day='2020-03-02'", Integer.class);
        mvc.perform(get("/cms/dailyRegisterReport/reset?day=2020-03-02"));
        assertEquals(rows, jdbc.queryForObject("select count(*) from daily_register_report where day='2020-03-02'", Integer.class));
        // rr-b and rr-c both registered on 2020-03-02 in channel rr2, so new and total are each 2.
        mvc.perform(get("/cms/dailyRegisterReport?startDate=2020-03-01&endDate=2020-03-02&channel=rr2"))
                .andExpect(jsonPath("$.data[0].newAmount").value(2)).andExpect(jsonPath("$.data[0].totalAmount").value(2));
        // A blank channel yields a single all-channel row under code "1000".
        mvc.perform(get("/cms/dailyRegisterReport?startDate=2020-03-01&endDate=2020-03-02&channel="))
                .andExpect(jsonPath("$.data", hasSize(1))).andExpect(jsonPath("$.data[0].channel").value("1000"))
                .andExpect(jsonPath("$.data[0].channelName").value("全渠道"));
    }

    @Test
    void dailyStudyCoversWholeDays() throws Exception {
        // The title is read back from the response, and the id is then fetched by title for the
        // update.
        mvc.perform(post("/cms/dailyStudy").contentType(MediaType.APPLICATION_JSON)
                .content("{\"title\":\"每日科普\",\"startTime\":\"2020-04-01T08:30:00\",\"endTime\":\"2020-04-02T17:10:00\"}"))
                .andExpect(jsonPath("$.data.title").value("每日科普"));
        Long id = jdbc.queryForObject("select id from daily_study where title='每日科普'", Long.class);
        mvc.perform(put("/cms/dailyStudy").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":" + id + ",\"content\":\"认识月亮\",\"startTime\":\"2020-04-01T08:30:00\",\"endTime\":\"2020-04-03T01:00:00\"}"));
        mvc.perform(get("/cms/dailyStudy?title=每日科普&pageNo=1&pageSize=5")).andExpect(jsonPath("$.data.totalSize").value(1))
                .andExpect(jsonPath("$.data.list[0].content").value("认识月亮"));
        // Stored times are widened to whole days: start 08:30 on 04-01 becomes 00:00:00, and end
        // 01:00 on 04-03 becomes 23:59:59 on that day.
        assertEquals("2020-04-01 00:00:00/2020-04-03 23:59:59", jdbc.queryForObject(
                "select concat(date_format(start_time,'%Y-%m-%d %T'),'/',date_format(end_time,'%Y-%m-%d %T')) from daily_study where id=?", String.class, id));
    }

    /**
     * Row i of the sheet is array element i, so the header lands on row 0. A null row creates no
     * row at all, and a null cell is left uncreated. Tests use this to leave gaps and blank cells.
     */
    private static Workbook sheet(Workbook wb, String name, String[]... rows) {
        Sheet sheet = wb.createSheet(name);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == null) {
                continue;
            }
            Row row = sheet.createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                if (rows[i][j] != null) {
                    row.createCell(j).setCellValue(rows[i][j]);
                }
            }
        }
        return wb;
    }

    /**
     * Serialises the workbook into memory, posts it as multipart part "file" under the given name,
     * and checks only the envelope code.
     */
    private void upload(String path, Workbook wb, String fileName, int code) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        mvc.perform(multipart("/exc/" + path).file(new MockMultipartFile("file", fileName, null, out.toByteArray())))
                .andExpect(jsonPath("$.code").value(code));
    }

    /**
     * Counts lesson_step_ware rows of one step type for the lesson with the given code.
     */
    private int steps(String lessonCode, int type) {
        return jdbc.queryForObject("select count(*) from lesson_step_ware s join lesson l on l.id=s.lesson_id where l.code=? and s.type=?", Integer.class, lessonCode, type);
    }

    @Test
    void excelImportAndASheetWithAMissingColumn() throws Exception {
        String[] head = {"h"};
        // A question sheet defines EX-Q1. The course sheet's second data row points at question
        // EX-NO, which is defined nowhere.
        Workbook course = sheet(new XSSFWorkbook(), "互动问答", head, new String[]{"EX-Q1", "2", "春天几月", null, null, "三月", "六月", "九月"});
        sheet(course, "课程课件", head, new String[]{"EX-C1", "语文一年级", "1", "99", "语文", "1", "EX-L1", "第一课", "3星", "1", "EX-Q1", "v.mp4", "5:EX-Q1"},
                new String[]{null, null, null, null, null, null, "EX-L0", "第二课", "3星", "2", "EX-NO"});
        // The unknown question fails the import with 701, and none of the good row's steps for
        // EX-L1 are kept.
        upload("insertExclFile", course, "course.xlsx", 701);
        assertEquals(0, steps("EX-L1", 0));
        // Removing the bad row lets the same workbook import with 200. That import writes two
        // type-0 steps for EX-L1.
        course.getSheet("课程课件").removeRow(course.getSheet("课程课件").getRow(2));
        upload("insertExclFile", course, "course.xlsx", 200);
        assertEquals(2, steps("EX-L1", 0));
        // The cross column "5:EX-Q1" becomes a JSON list whose question is EX-Q1's id and whose
        // time is "5".
        assertEquals("[{\"question\":\"" + jdbc.queryForObject("select id from question where code='EX-Q1'", Long.class) + "\",\"time\":\"5\"}]",
                jdbc.queryForObject("select cross_question from ware where video='v.mp4'", String.class));
        File file = File.createTempFile("course", ".xlsx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            sheet(new XSSFWorkbook(), "课程课件", head, new String[]{"EX-C2", "语文二年级", "2", "99", "语文", "1", "EX-L2", "第一课", "3星", "1", "EX-Q1", "v2.mp4", "5:EX-Q1"}).write(out);
        }
        // EX-L2 already exists as lesson 7101. The import by file path is expected to reuse it, so
        // EX-Q1 ends up with lesson_id 7101.
        jdbc.update("insert into lesson(id,code) values (7101,'EX-L2'),(7102,null),(7103,null)");
        mvc.perform(get("/exc?url=" + file)).andExpect(jsonPath("$.data").value("导入结束"));
        assertEquals(2, steps("EX-L2", 0));
        assertEquals(7101L, jdbc.queryForObject("select lesson_id from question where code='EX-Q1'", Long.class));

        // The reader sheet's row 1 is missing, and its data sits on row 2. Lesson code is in
        // column 2 and text in column 6.
        upload("insertReaderExclFile", sheet(new HSSFWorkbook(), "s", head, null, new String[]{null, null, "EX-L1", null, "1", "demo", "跟读文本"}), "reader.xls", 200);
        assertEquals("跟读文本", jdbc.queryForObject("select lesson_text from lesson where code='EX-L1'", String.class));

        Workbook review = sheet(new HSSFWorkbook(), "互动问答", head, new String[]{"EX-R1", "3", "选一选"});
        // Row 1 lacks column 3, and row 2 names the unknown lesson EX-NO. Either fault alone must
        // fail the review import.
        Sheet rows = sheet(review, "课程课件", head, new String[]{"EX-L1", null, "EX-R1", null, "EX-R1"}, new String[]{"EX-NO", null, "EX-R1", "EX-R1", "EX-R1"}).getSheet("课程课件");
        upload("insertReviewExclFile", review, "review.xls", 701);
        assertEquals(0, steps("EX-L1", 1));
        // Filling the missing cell still fails with 701, because the EX-NO row remains.
        rows.getRow(1).createCell(3).setCellValue("EX-R1");
        upload("insertReviewExclFile", review, "review.xls", 701);
        assertEquals(0, steps("EX-L1", 1));
        // With both faults gone, the import succeeds and writes two type-1 steps for EX-L1.
        rows.removeRow(rows.getRow(2));
        upload("insertReviewExclFile", review, "review.xls", 200);
        assertEquals(2, steps("EX-L1", 1));
    }
}
