/*
 * Integration tests drive the library, channel, home page and reading-list endpoints through
 * MockMvc, always as member "lib-u" via the uid header. A single seed inserts rows with ids
 * 7011–7123. Most tables get pairs whose sort runs opposite to id, plus a status 1 row, so tests
 * can check that only status 0 rows come back in ascending sort order. Tests share this data and
 * some write to it (member_history, study_record, n_home_category), so checks count only rows for
 * specific uids and ids.
 */
package cn.gallatec.xyyf.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.xyyf.ApplicationTest;
import cn.gallatec.xyyf.util.EncryptUtils;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class LibraryHomeTest extends ApplicationTest {

    /**
     * Used both to seed rows and to read back the rows that endpoints write.
     */
    @Autowired
    JdbcTemplate jdbc;

    @BeforeAll
    void seed() {
        // For example, categories 7012 (sort 1) and 7011 (sort 2) should list as 7012 then 7011,
        // while 7013 (status 1) stays hidden. n_home_category 7068 has the lowest sort (-9) but
        // points at status 1 record 7064, which leaves record 7063 first on the home page. The
        // 30-day-old member_history row for course 7077 gives /history an older entry to order
        // against, and kt_subscribe ties lib-u to race 7122.
        jdbc.batchUpdate(
            "insert into category(id,title,type,sort,status) values (7011,'b',71,2,0),(7012,'a',71,1,0),(7013,'off',71,0,1)",
            "insert into category_course(id,category_id,title,sort,status) values (7021,7012,'c1',1,0),(7022,7012,'c2',2,0),(7023,7012,'off',3,1)",
            "insert into category_course_ware(id,course_id,title,content,sort,status) values (7031,7021,'w2','http://v/2',2,0),(7032,7021,'w1','http://v/1',1,0),(7033,7021,'off','x',0,1)",
            "insert into channel(id,code,name,status) values (7041,'lib-on','on',0),(7042,'lib-off','off',1)",
            "insert into member(uid,grade,status,gmt_created) values ('lib-u',5,0,now() - interval 15 day)",
            "insert into banner(id,title,type,sort,status) values (7051,'b2',0,2,0),(7052,'b1',0,1,0),(7053,'off',0,0,1)",
            "insert into n_category(id,title,status) values (7061,'n',0)",
            "insert into n_category_record(id,category_id,title,sort,status) values (7062,7061,'r2',2,0),(7063,7061,'r1',1,0),(7064,7061,'off',0,1)",
            "insert into n_category_item(id,category_record_id,title,sort,status) values (7065,7063,'i2',2,0),(7066,7063,'i1',1,0),(7067,7063,'off',0,1)",
            "insert into n_home_category(id,category_record_id,sort,status) values (7068,7064,-9,0),(7069,7063,-8,0)",
            "insert into n_category_topic(id,title,icon,status) values (7071,'t','t.png',0)",
            "insert into n_category_topic_relation(id,topic_id,title,target_content,sort,status) values (7073,7071,'r2','http://t/2',2,0),(7074,7071,'r1','http://t/1',1,0),(7075,7071,'off','x',0,1)",
            "insert into member_history(id,uid,course_id,gmt_modified) values (7076,'lib-u',7077,now() - interval 30 day)",
            "insert into home_feed(id,title,content,status) values (7081,'feed','hello',0),(7082,'off','x',1)",
            "insert into schedule(id,grade,week_seq) values (7101,'SIXTHGRADE',1),(7102,'SIXTHGRADE',3),(7103,'SIXTHGRADE',9)",
            "insert into schedule_ware(id,schedule_id,title,sort,status) values (7104,7102,'s2',2,0),(7105,7102,'s1',1,0),(7106,7102,'off',0,1)",
            "insert into course(id,title,status,sort) values (7111,'c1',0,1),(7112,'c2',0,2)",
            "insert into lesson(id,course_id,title,status) values (7113,7111,'l3',0)",
            "insert into new_course_recommend(id,uid,course_id,grade,sort) values (7114,'lib-u',7111,5,1),(7115,'lib-u',7112,5,2)",
            "insert into member_study_log(id,uid,course_id,lesson_id,gmt_modified) values (7116,'lib-u',7111,7113,now())",
            "insert into kt_race(id,title,grade,start_time,end_time,status) values (7121,'r1','SIXTHGRADE',now(),now() + interval 1 hour,0),(7122,'r2','SIXTHGRADE',now(),now() + interval 2 hour,0)",
            "insert into kt_subscribe(id,uid,race_id,grade) values (7123,'lib-u',7122,'SIXTHGRADE')");
    }

    /**
     * The uid header makes the controllers resolve the seeded member lib-u.
     */
    ResultActions get(String url) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.get(url).header("uid", "lib-u"));
    }

    /**
     * Endpoints that take no payload are called with an empty body.
     */
    ResultActions post(String url, String body) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.post(url).header("uid", "lib-u").contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Type 71 lists only its normal categories in sort order, and the untyped listing must also
     * leave out status 1 row 7013.
     */
    @Test
    void categoriesShowOnlyNormalRowsBySort() throws Exception {
        get("/category/71").andExpect(jsonPath("$.data[*].id", Matchers.contains(7012, 7011)));
        get("/category").andExpect(jsonPath("$.data[*].id", Matchers.not(Matchers.hasItem(7013))));
    }

    /**
     * The courseId parameter carries category id 7012 here. The list hides ware content, while the
     * video endpoint returns it as EncryptUtils.aesEncrypt of the stored URL.
     */
    @Test
    void libraryCourseHidesContentAndVideoIsEncryptedAndRecorded() throws Exception {
        get("/category/course?courseId=7012").andExpect(jsonPath("$.data[*].course.id", Matchers.contains(7021, 7022)))
            .andExpect(jsonPath("$.data[0].wareList[*].id", Matchers.contains(7032, 7031)))
            .andExpect(jsonPath("$.data[0].wareList[0].content").doesNotExist());
        get("/category/course").andExpect(jsonPath("$.code").value(400));
        get("/category/course/video/7032").andExpect(jsonPath("$.data.content").value(EncryptUtils.aesEncrypt("http://v/1")));
        get("/category/course/video/1").andExpect(jsonPath("$.code").value(404));
        // History is keyed by course 7021, which owns ware 7032, not by the ware id, and exactly
        // one row is expected.
        assertEquals(1, jdbc.queryForObject("select count(*) from member_history where uid = 'lib-u' and course_id = 7021", Integer.class));
    }

    /**
     * A status 1 channel is answered with code 704 instead of data.
     */
    @Test
    void channelByCode() throws Exception {
        get("/channel/lib-on").andExpect(jsonPath("$.data.name").value("on"));
        get("/channel/lib-off").andExpect(jsonPath("$.code").value(704));
    }

    /**
     * The test expects only the subscribed race 7122 and schedule 7102 (week_seq 3) for a member
     * created 15 days earlier. It also expects the first home category to come from record 7063
     * rather than from the lower-sorted slot of the status 1 record.
     */
    @Test
    void homePage() throws Exception {
        // Home feeds are fetched by POST, and the status 1 feed 7082 gives 404 on the next line.
        post("/homeFeed/7081", "").andExpect(jsonPath("$.data.title").value("feed"));
        post("/homeFeed/7082", "").andExpect(jsonPath("$.code").value(404));
        get("/home?grade=SIXTHGRADE&channel=x")
            .andExpect(jsonPath("$.data.member.uid").value("lib-u"))
            .andExpect(jsonPath("$.data.subscribe").value(true))
            .andExpect(jsonPath("$.data.home.races[*].id", Matchers.contains(7122)))
            .andExpect(jsonPath("$.data.home.bannerList[*].id", Matchers.containsInRelativeOrder(7052, 7051)))
            .andExpect(jsonPath("$.data.home.bannerList[*].id", Matchers.not(Matchers.hasItem(7053))))
            .andExpect(jsonPath("$.data.lessonList[0].currentLesson.id").value(7113))
            .andExpect(jsonPath("$.data.isNewCourseList", Matchers.contains(false, true)))
            .andExpect(jsonPath("$.data.categoryList[0].categoryRecord.id").value(7063))
            .andExpect(jsonPath("$.data.categoryList[0].courseList[*].id", Matchers.contains(7066, 7065)))
            .andExpect(jsonPath("$.data.scheduleWares[*].id", Matchers.contains(7105, 7104)))
            .andExpect(jsonPath("$.data.message.title").value("feed"));
        // A uid with no member row gets code 506 even without a grade parameter.
        mvc.perform(MockMvcRequestBuilders.get("/home").header("uid", "lib-nobody")).andExpect(jsonPath("$.code").value(506));
    }

    @Test
    void homeCountsAndStudyRecord() throws Exception {
        // refreshCourse returns 2 for category 7012, the count of its normal courses (7021 and
        // 7022) with 7023 left out.
        post("/home/refreshMessage", "").andExpect(jsonPath("$.success").value(true));
        post("/home/refreshCourse", "{\"id\":7012}").andExpect(jsonPath("$.data").value(2));
        post("/home/refreshCourse", "{}").andExpect(jsonPath("$.code").value(400));
        // Both calls use dailyStudyId 7091. The final group_concat of "b" shows the second call
        // replaced the content rather than adding a row.
        post("/home/updateStudyRecord", "{\"dailyStudyId\":7091,\"content\":\"a\"}");
        post("/home/updateStudyRecord", "{\"dailyStudyId\":7091,\"content\":\"b\"}");
        // Without dailyStudyId the request is rejected with 400.
        post("/home/updateStudyRecord", "{\"content\":\"c\"}").andExpect(jsonPath("$.code").value(400));
        assertEquals("b", jdbc.queryForObject("select group_concat(content) from study_record where uid = 'lib-u'", String.class));
    }

    @Test
    void homeSlotOfAGoneRecordListsWithoutTitle() throws Exception {
        // Record 7060 is never seeded, so the slot points at nothing and must still be listed
        // without a title.
        jdbc.update("insert into n_home_category(id,category_record_id,sort,status) values (7070,7060,1,0)");
        get("/cms/homeCategory?categoryRecordId=7060").andExpect(jsonPath("$.data.list[0].id").value(7070))
            .andExpect(jsonPath("$.data.list[0].title").doesNotExist());
    }

    /**
     * Reading-list records and items come back in sort order. Topic relations hide targetContent
     * in the list, and an unknown topic gives code 300.
     */
    @Test
    void readingListAndTopic() throws Exception {
        get("/ncategory/7061").andExpect(jsonPath("$.data[*].categoryRecord.id", Matchers.contains(7063, 7062)))
            .andExpect(jsonPath("$.data[0].courseList[*].id", Matchers.contains(7066, 7065)));
        get("/ncategory/ntopic?topicId=7071").andExpect(jsonPath("$.data.topicRelationList[*].id", Matchers.contains(7074, 7073)))
            .andExpect(jsonPath("$.data.topicRelationList[0].targetContent").doesNotExist());
        get("/ncategory/ntopic?topicId=1").andExpect(jsonPath("$.code").value(300));
        // The same video is requested twice to show that repeat views do not add a second history
        // row.
        for (int i = 0; i < 2; i++) {
            get("/ncategory/ntopic/video/7074").andExpect(jsonPath("$.data.targetContent").value(EncryptUtils.aesEncrypt("http://t/1")));
        }
        get("/ncategory/ntopic/video/1").andExpect(jsonPath("$.code").value(404));
        // History is keyed by topic id 7071. /history must then list it before the older seeded
        // entry for 7077.
        assertEquals(1, jdbc.queryForObject("select count(*) from member_history where uid = 'lib-u' and course_id = 7071", Integer.class));
        get("/history").andExpect(jsonPath("$.data[*].courseId", Matchers.containsInRelativeOrder(7071, 7077)));
    }
}
