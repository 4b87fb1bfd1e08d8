/*
 * Exercises course, lesson, study-step, report, reading, school-study and dubbing endpoints
 * against a small catalogue inserted with JdbcTemplate: two courses, two lessons, six questions on
 * lesson 6201, three wares and three step links. Seeding happens once per JVM behind a static
 * flag, so every test sees the same rows and adds its own on top, and each test uses its own "ct-"
 * uid to keep member state apart. Replies are read with JsonPath, and open waits for the report
 * row that the application writes in the background.
 */
package cn.gallatec.xyyf.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.gallatec.xyyf.ApplicationTest;
import cn.gallatec.xyyf.util.BaseConstant;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Courses, lessons, study steps, answers and stars, reports, reading, school study and dubbing.
 */
class CourseLessonTest extends ApplicationTest {

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    StringRedisTemplate redis;

    static boolean seeded;

    void row(String table, Object... values) {
        // One "?" per value, so three values give "values (?,?,?)"; the table text and its column
        // list go into the SQL as given.
        jdbc.update("insert into " + table + " values (" + String.join(",", Collections.nCopies(values.length, "?")) + ")", values);
    }

    @BeforeEach
    void seed() {
        if (seeded) {
            return;
        }
        seeded = true;
        // The database is recreated with the context but Redis is not, so keys holding "ct-" from
        // an earlier run, and the course list keys, are cleared before seeding.
        redis.delete(redis.keys("*ct-*"));
        redis.delete(Arrays.asList(BaseConstant.BD_OF_COURSE, BaseConstant.BD_CHINESE_OF_COURSE, BaseConstant.BD_MATH_OF_COURSE));
        String course = "course(id,title,grade,category,status,sort)", lesson = "lesson(id,course_id,title,star,sort,status,category)";
        row(course, 6101, "语文", 0, 0, 0, 1);
        row(course, 6102, "数学", 0, 1, 0, 2);
        row("course_recommend(id,course_id,grade,sort)", 6001, 6102, 5, 1);
        row(lesson, 6201, 6101, "小蝌蚪", 3, 1, 0, 0);
        row(lesson, 6202, 6101, "乌鸦喝水", 2, 2, 0, 0);
        // Questions 6301 to 6306 all belong to lesson 6201 and offer A and B; the answer is A
        // except B for 6302, node_type is 2 only for 6306, and sort equals the id.
        for (int q = 6301; q <= 6306; q++) {
            row("question(id,content,answer,options,comment_a,lesson_id,node_type,sort)", q, "题" + q, q == 6302 ? "B" : "A", "{\"A\":\"a\",\"B\":\"b\"}", "好", 6201, q == 6306 ? 2 : 0, q);
        }
        String ware = "ware(id,type,video,question_list,cross_question)";
        // Video ware with two pop-ups, at 3000 ms for 6301 and at 9000 ms for 6302; the second is
        // read back as cross[1].
        row(ware, 6401, 1, "v.mp4", null, "[{\"time\":\"3000\",\"question\":\"6301\"},{\"time\":\"9000\",\"question\":\"6302\"}]");
        // Ware 6402 lists five questions for the review tests; ware 6403 lists only 6301.
        row(ware, 6402, 0, null, "6301,6302,6303,6304,6305", null);
        row(ware, 6403, 3, null, "6301", null);
        String step = "lesson_step_ware(id,title,lesson_id,type,ware_id,sort)";
        // Lesson 6201 gets one step of type 0 and two of type 1, which is why its REVIEW step info
        // has two entries.
        row(step, 6501, "动画互动", 6201, 0, 6401, 1);
        row(step, 6502, "知识问答", 6201, 1, 6402, 1);
        row(step, 6503, "学校上课", 6201, 1, 6403, 2);
        row("lesson_recommend(id,lesson_id,sort)", 6601, 6202, 1);
    }

    String call(MockHttpServletRequestBuilder request, String uid, String body) throws Exception {
        // Always set, even to "", which courseListsAndHome uses to get 506.
        request.header("uid", uid);
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    <T> T at(String json, String path) {
        // JsonPath picks Integer or Long by size, so ids read here go through Number before
        // longValue.
        return JsonPath.read(json, path);
    }

    /** Opens a step set and waits for its report, which is written in the background. */
    long open(String uid, String type) throws Exception {
        long requestId = ((Number) at(call(get("/lesson/step?courseId=6101&lessonId=6201&type=" + type), uid, null), "$.data.requestId")).longValue();
        // Polls member_report every 100 ms, at most 50 times or about five seconds, then returns
        // whether or not the row appeared.
        for (int i = 0; i < 50 && jdbc.queryForObject("select count(*) from member_report where id = ?", Long.class, requestId) == 0; i++) {
            Thread.sleep(100);
        }
        return requestId;
    }

    String answer(String path, String uid, long requestId, long ware, Long target, String answer) throws Exception {
        // manyQuestions is the target minus 6300, so 6302 sends 2; target is unboxed here and must
        // not be null.
        return call(post(path), uid, "{\"courseId\":6101,\"lessonId\":6201,\"requestId\":" + requestId + ",\"wareId\":" + ware
                + ",\"target\":" + target + ",\"answer\":\"" + answer + "\",\"manyQuestions\":" + (target - 6300) + "}");
    }

    @Test
    void courseListsAndHome() throws Exception {
        // The chinese list holds 6101, the grade home holds 6102 from course_recommend, and
        // filtering by MATH gives a non-empty list whose every category is MATH.
        assertTrue(at(call(get("/course"), "ct-c1", null), "$.data.chineseList[*].id").toString().contains("6101"));
        assertTrue(at(call(get("/course/courseIndex?grade=SIXTHGRADE"), "ct-c1", null), "$.data.courseList[*].id").toString().contains("6102"));
        assertTrue(at(call(get("/course/list"), "ct-c1", null), "$.data[*].id").toString().contains("6101"));
        assertTrue(at(call(get("/course/category?category=MATH"), "ct-c1", null), "$.data[*].category").toString().matches("\\[(\"MATH\",?)+]"));
        // An empty uid gets 506.
        assertEquals(506, (int) at(call(get("/course/courseIndex?grade=SIXTHGRADE"), "", null), "$.code"));
    }

    @Test
    void courseRecommendIsOnePerGradeAndCategory() throws Exception {
        // Two posts for the same grade and category leave one row for the uid, holding the later
        // 6102; a second row would make queryForObject throw.
        call(post("/courseRecommend"), "ct-r1", "{\"courseId\":6101,\"grade\":\"FIRSTGRADE\",\"category\":\"CHINESE\"}");
        call(post("/courseRecommend"), "ct-r1", "{\"courseId\":6102,\"grade\":\"FIRSTGRADE\",\"category\":\"CHINESE\"}");
        assertEquals(6102L, jdbc.queryForObject("select course_id from new_course_recommend where uid = ?", Long.class, "ct-r1"));
    }

    @Test
    void lessonsOfACourse() throws Exception {
        // In channel x, is_free 1 on 6201 reads back as UNFREE and 0 on 6202 as FREE, in lesson
        // sort order.
        row("channel_lesson_info(id,channel_code,lesson_id,is_free)", 6701, "x", 6201, 1);
        row("channel_lesson_info(id,channel_code,lesson_id,is_free)", 6702, "x", 6202, 0);
        String list = call(get("/lesson?courseId=6101&channel=x"), "ct-l1", null);
        assertEquals(List.of("UNFREE", "FREE"), at(list, "$.data.lessonObjList[*].lesson.isFree"));
        // A member with no history gets the first lesson, 6201, as current; an unknown course gets
        // 300.
        assertEquals(6201, (int) at(list, "$.data.currentLesson.id"));
        assertEquals(300, (int) at(call(get("/lesson?courseId=999"), "ct-l1", null), "$.code"));
        // Lesson 6202 resolves to course 6101, and its title comes back through both the lesson
        // and the reading endpoints.
        assertEquals(6101, (int) at(call(get("/lesson/lessonAndCourse?lessonId=6202"), "ct-l1", null), "$.data.course.id"));
        assertEquals("乌鸦喝水", at(call(get("/lesson/6202"), "ct-l1", null), "$.data.title"));
        assertEquals("乌鸦喝水", at(call(get("/read/lessonRead?lessonId=6202"), "ct-l1", null), "$.data.title"));
        // reward reads 0 before any video record; two records return 1 and then 2, the second one
        // for the unknown lesson 999, and reward then reads 2.
        assertEquals(0, (int) at(call(post("/lesson/reward"), "ct-l1", "{\"lessonId\":6202}"), "$.data"));
        assertEquals(1, (int) at(call(post("/lesson/video/record"), "ct-l1", "{\"lessonId\":6202}"), "$.data"));
        assertEquals(2, (int) at(call(post("/lesson/video/record"), "ct-l1", "{\"lessonId\":999}"), "$.data"));
        assertEquals(2, (int) at(call(post("/lesson/reward"), "ct-l1", "{\"lessonId\":6202}"), "$.data"));
    }

    @Test
    void stepContentAndTimes() throws Exception {
        long requestId = open("ct-s1", "PREPARE");
        assertEquals(6201, (int) at(call(get("/lesson/getCurrentLesson?courseId=6101"), "ct-s1", null), "$.data.id"));
        assertEquals(2, (int) at(call(get("/lesson/stepInfo?lessonId=6201&type=REVIEW"), "ct-s1", null), "$.data.length()"));
        // The video ware's content exposes the second pop-up's target, 6302; the quiz ware gives
        // five questions; an unknown ware gets 300.
        assertEquals(6302, (int) at(call(get("/lesson/content?wareId=6401"), "ct-s1", null), "$.data.cross[1].question.target"));
        assertEquals(5, (int) at(call(get("/lesson/content?wareId=6402"), "ct-s1", null), "$.data.questionList.length()"));
        assertEquals(300, (int) at(call(get("/lesson/content?wareId=999"), "ct-s1", null), "$.code"));
        String log = "{\"requestId\":" + requestId + ",\"step\":\"INTERACTIVE\"}";
        // Joining twice and ending once leaves exactly one step log row with a study time.
        call(post("/lesson/stepJoin"), "ct-s1", log);
        call(post("/lesson/stepJoin"), "ct-s1", log);
        assertTrue((boolean) at(call(post("/lesson/stepEnd"), "ct-s1", log), "$.success"));
        assertEquals(1L, jdbc.queryForObject("select count(*) from member_lesson_step_log where request_id = ? and study_time is not null", Long.class, requestId));
        // An unknown requestId gets 300 at stepEnd.
        assertEquals(300, (int) at(call(post("/lesson/stepEnd"), "ct-s1", "{\"requestId\":1,\"step\":\"ASK\"}"), "$.code"));
    }

    @Test
    void rightAndWrongAnswersGiveStars() throws Exception {
        long requestId = open("ct-a1", "PREPARE");
        // "a" is accepted for answer A, so the check ignores case; the first right answer brings
        // the star count to 1.
        String right = answer("/lesson/answerToJudge", "ct-a1", requestId, 6401, 6301L, "a");
        assertEquals(true, at(right, "$.data.answerCorrect"));
        assertEquals(1, (int) at(right, "$.data.num"));
        // A wrong answer reveals B as correct and leaves the count at 1; addStar then raises it to
        // 2, and both the lesson's prepare stars and the report show 2.
        String wrong = answer("/lesson/answerToJudge", "ct-a1", requestId, 6401, 6302L, "A");
        assertEquals(false, at(wrong, "$.data.answerCorrect"));
        assertEquals("B", at(wrong, "$.data.correct"));
        assertEquals(1, (int) at(wrong, "$.data.num"));
        assertEquals(2, (int) at(answer("/lesson/addStar", "ct-a1", requestId, 6401, 6302L, "b"), "$.data.num"));
        assertEquals(2, (int) at(call(get("/lesson/lessonNodeStar?lessonId=6201"), "ct-a1", null), "$.data.prepareStar"));
        assertEquals(2, (int) at(call(get("/memberReport/singleReport?requestId=" + requestId), "ct-a1", null), "$.data.starCount"));
        // A body without a target or an answer gets 400.
        assertEquals(400, (int) at(call(post("/lesson/answerToJudge"), "ct-a1", "{\"wareId\":6401,\"requestId\":1}"), "$.code"));
    }

    String review(String uid, int right, int wrong) throws Exception {
        long requestId = open(uid, "REVIEW");
        for (int i = 0; i < right + wrong; i++) {
            // Answers questions from 6301 upward in order: right ones send B for 6302 and A
            // otherwise, and wrong ones send C, which is no option. With right 3 and wrong 1: 6301
            // A, 6302 B, 6303 A, 6304 C, and 6305 stays unanswered.
            answer("/lesson/reviewAnswerToJudge", uid, requestId, 6402, 6301L + i, i < right ? (i == 1 ? "B" : "A") : "C");
        }
        return call(post("/lesson/reviewSubmit"), uid, "{\"wareId\":6402,\"requestId\":" + requestId + ",\"createReport\":\"CREATE\"}");
    }

    @Test
    void reviewRemarkAndStarsAtTheThresholds() throws Exception {
        // Four right and one wrong out of five gives 2 stars and one of two remarks for a finished
        // set; three right, one wrong and one unanswered gives 1 star and one of two remarks about
        // finishing; five right gives 3. Each remark is picked from a pair, so either one passes.
        String full = review("ct-v1", 4, 1);
        assertEquals(2, (int) at(full, "$.data.starCount"));
        assertTrue(Arrays.asList("全部完成，又快又准，真棒！", "答得又快又好，继续保持！").contains((String) at(full, "$.data.studyComment")));
        String part = review("ct-v2", 3, 1);
        assertEquals(1, (int) at(part, "$.data.starCount"));
        assertTrue(Arrays.asList("再多做几道题，细心一点！", "加油，把题目做完再认真检查！").contains((String) at(part, "$.data.studyComment")));
        assertEquals(3, (int) at(review("ct-v3", 5, 0), "$.data.starCount"));
        // ct-v2's wrong question, 6304, is the only entry in its mistake book; a wrong retry keeps
        // it, and a right one, again in lower case, empties the book.
        List<Integer> mistakes = at(call(get("/questionResult/mistakeBook"), "ct-v2", null), "$.data.list[*].id");
        assertEquals(Collections.singletonList(6304), mistakes);
        assertEquals(false, at(call(post("/questionResult/mistakeBookAnswer"), "ct-v2", "{\"target\":6304,\"answer\":\"B\"}"), "$.data.answerCorrect"));
        assertEquals(true, at(call(post("/questionResult/mistakeBookAnswer"), "ct-v2", "{\"target\":6304,\"answer\":\"a\"}"), "$.data.answerCorrect"));
        assertEquals(0, (int) at(call(get("/questionResult/mistakeBook"), "ct-v2", null), "$.data.totalSize"));
    }

    @Test
    void stepDoneTwiceCountsOnce() throws Exception {
        // Marking the same step done twice gives one review star, and the lesson list names
        // KNOWLEDGE as done for the first lesson.
        String done = "{\"courseId\":6101,\"lessonId\":6201,\"step\":\"KNOWLEDGE\",\"type\":\"REVIEW\"}";
        call(post("/lesson/stepDone"), "ct-k1", done);
        call(post("/lesson/stepDone"), "ct-k1", done);
        assertEquals(1, (int) at(call(get("/lesson/lessonNodeStar?lessonId=6201"), "ct-k1", null), "$.data.reviewStar"));
        assertEquals("KNOWLEDGE", at(call(get("/lesson?courseId=6101"), "ct-k1", null), "$.data.lessonObjList[0].reviewStepDone[0]"));
    }

    @Test
    void studyReports() throws Exception {
        // Opening PREPARE and then REVIEW creates two reports for the member.
        long first = open("ct-p1", "PREPARE");
        open("ct-p1", "REVIEW");
        // The comment update returns true the first time and false on repeat.
        assertEquals(true, at(call(get("/memberReport/updataReportComment?requestId=" + first + "&wareType=TEXT"), "ct-p1", null), "$.data"));
        assertEquals(false, at(call(get("/memberReport/updataReportComment?requestId=" + first + "&wareType=TEXT"), "ct-p1", null), "$.data"));
        // Both reports start unread; reading one with haveRead=READ marks its tip DONE and leaves
        // one unread.
        assertEquals(2, (int) at(call(get("/memberReport/notReadReportCount"), "ct-p1", null), "$.data"));
        assertEquals("DONE", at(call(get("/memberReport/singleReport?requestId=" + first + "&haveRead=READ"), "ct-p1", null), "$.data.tipDone"));
        assertEquals(1, (int) at(call(get("/memberReport/notReadReportCount"), "ct-p1", null), "$.data"));
        // The general report lists both, the MATH view lists none for this member, and requestId 0
        // gets 400.
        assertEquals(2, (int) at(call(get("/memberReport/generalReport"), "ct-p1", null), "$.data.length()"));
        assertEquals(0, (int) at(call(get("/memberReport/newGeneralReport?category=MATH"), "ct-p1", null), "$.data.length()"));
        assertEquals(400, (int) at(call(get("/memberReport/singleReport?requestId=0"), "ct-p1", null), "$.code"));
    }

    @Test
    void readingsCommentsLikesAndDeletion() throws Exception {
        // d1 posts a reading of 6201 with star 2, which later shows as its readerStar; d2 posts a
        // reading of 6202.
        long mine = ((Number) at(call(post("/read"), "ct-d1", "{\"lessonId\":6201,\"title\":\"ct读\",\"star\":2}"), "$.data.id")).longValue();
        call(post("/read"), "ct-d2", "{\"lessonId\":6202,\"title\":\"读二\"}");
        // The single comment from d2 is then counted in the comment list.
        call(post("/read/comment"), "ct-d2", "{\"type\":\"READER\",\"targetId\":" + mine + ",\"content\":\"好\"}");
        assertEquals(1, (int) at(call(get("/read/comment?type=READER&targetId=" + mine), "ct-d2", null), "$.data.totalSize"));
        String like = "{\"type\":\"READER\",\"targetId\":" + mine + "}";
        // d2's first like turns isLike from false to true; liking a recommend target returns 1 as
        // well.
        assertEquals(false, at(call(get("/read/isLike?type=READER&targetId=" + mine), "ct-d2", null), "$.data"));
        assertEquals(1, (int) at(call(post("/read/like"), "ct-d2", like), "$.data"));
        assertEquals(true, at(call(get("/read/isLike?type=READER&targetId=" + mine), "ct-d2", null), "$.data"));
        assertEquals(1, (int) at(call(post("/read/like"), "ct-d2", "{\"type\":\"RECOMMEND\",\"targetId\":6601}"), "$.data"));
        call(get("/read/play?readId=" + mine), "ct-d2", null);
        // After one comment, one like and one play, searching the unique title gives a hot index
        // of 401.
        String hot = call(get("/read/hot?title=ct读"), "ct-d2", null);
        assertEquals(401, (int) at(hot, "$.data.list[0].hotIndex"));
        // The recommend list includes 6202, seeded in lesson_recommend.
        assertTrue(at(call(get("/read/recommend"), "ct-d2", null), "$.data[*].lesson.id").toString().contains("6202"));
        assertEquals(2, (int) at(call(get("/lesson/lessonNodeStar?lessonId=6201"), "ct-d1", null), "$.data.readerStar"));
        // d2 may not delete d1's reading and gets 403; the owner's delete empties the owner's
        // list.
        assertEquals(403, (int) at(call(delete("/read?readId=" + mine), "ct-d2", null), "$.code"));
        assertEquals(1, (int) at(call(get("/read/my"), "ct-d1", null), "$.data.totalSize"));
        call(delete("/read?readId=" + mine), "ct-d1", null);
        assertEquals(0, (int) at(call(get("/read/my"), "ct-d1", null), "$.data.totalSize"));
    }

    @Test
    void secondLikeTakesTheLikeBack() throws Exception {
        long read = ((Number) at(call(post("/read"), "ct-e1", "{\"lessonId\":6202,\"title\":\"读三\"}"), "$.data.id")).longValue();
        String like = "{\"type\":\"READER\",\"targetId\":" + read + "}";
        // A second like by the same member takes it back: it returns 0, clears isLike and brings
        // hot_index back to 0; a third like returns 1.
        assertEquals(1, (int) at(call(post("/read/like"), "ct-e2", like), "$.data"));
        assertEquals(0, (int) at(call(post("/read/like"), "ct-e2", like), "$.data"));
        assertEquals(false, at(call(get("/read/isLike?type=READER&targetId=" + read), "ct-e2", null), "$.data"));
        assertEquals(0L, jdbc.queryForObject("select hot_index from member_read where id = ?", Long.class, read));
        assertEquals(1, (int) at(call(post("/read/like"), "ct-e2", like), "$.data"));
        assertEquals(true, at(call(get("/read/isLike?type=READER&targetId=" + read), "ct-e2", null), "$.data"));
    }

    @Test
    void schoolStudySelfCheck() throws Exception {
        String body = "{\"lessonId\":6201,\"year\":\"2026\",\"month\":\"1\",\"day\":\"2\",\"questionOne\":\"A\"}";
        // A second post for the same lesson replaces the first, so questionOne reads C, and year,
        // month and day are stored joined as 2026:1:2.
        call(post("/schoolStudy"), "ct-h1", body);
        call(post("/schoolStudy"), "ct-h1", body.replace("\"A\"", "\"C\""));
        String saved = call(get("/schoolStudy?lessonId=6201"), "ct-h1", null);
        assertEquals("C", at(saved, "$.data.questionOne"));
        assertEquals("2026:1:2", at(saved, "$.data.studyTime"));
        // Saving counts one review star for the lesson.
        assertEquals(1, (int) at(call(get("/lesson/lessonNodeStar?lessonId=6201"), "ct-h1", null), "$.data.reviewStar"));
        // Lesson 6201's questions come back as 6301 and 6306, while a request without lessonId
        // gets 400.
        assertEquals(Arrays.asList(6301, 6306), at(call(get("/schoolStudy/getQuestion?lessonId=6201"), "ct-h1", null), "$.data.questionList[*].id"));
        assertEquals(400, (int) at(call(get("/schoolStudy"), "ct-h1", null), "$.code"));
        // Lesson 6202 gets a school ware whose question_list is empty, and its question list comes
        // back empty instead of failing.
        row("ware(id,type,question_list)", 6404, 3, "");
        row("lesson_step_ware(id,title,lesson_id,type,ware_id,sort)", 6504, "学校上课", 6202, 1, 6404, 1);
        assertEquals(0, (int) at(call(get("/schoolStudy/getQuestion?lessonId=6202"), "ct-h1", null), "$.data.questionList.length()"));
    }

    @Test
    void dubbingWarrant() throws Exception {
        String warrant = call(post("/dubbing"), "ct-w1", "{\"userId\":\"w1\"}");
        // The warrant id is 40 characters long; a body without userId is refused.
        assertEquals(40, ((String) at(warrant, "$.data.warrantId")).length());
        assertEquals(false, at(call(post("/dubbing"), "ct-w1", "{}"), "$.success"));
    }
}
