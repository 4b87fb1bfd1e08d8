/*
 * Exercises the CMS admin HTTP endpoints end to end through the inherited mvc, creating data
 * either over the API or straight through the repositories and then reading it back. Each test
 * takes a fresh number from SEQ and builds its titles, course ids, weeks or types from it, so list
 * and page queries filtered on that value see only the test's own rows. call performs a request,
 * demands HTTP 200 and parses the body for JSONPath reads. Business failures therefore arrive with
 * HTTP 200 and are checked through the body's code field via code(), while id() pulls data.id from
 * a create response.
 */
package cn.gallatec.xyyf.controller.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.gallatec.xyyf.ApplicationTest;
import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.CourseWeekRecommend;
import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.entity.ScheduleWare;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.repository.ChannelRepository;
import cn.gallatec.xyyf.repository.CourseRecommendRepository;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.CourseWeekRecommendRepository;
import cn.gallatec.xyyf.repository.NCategoryRecordRepository;
import cn.gallatec.xyyf.repository.NCategoryRepository;
import cn.gallatec.xyyf.repository.ScheduleWareRepository;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class CmsContentTest extends ApplicationTest {

    /**
     * Seeded from the clock so each run starts at a different base: a millisecond count ending in
     * 123456789 gives 12345678900, and each incrementAndGet then hands out the next value.
     */
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L * 100);

    @Autowired
    ChannelRepository channelRepository;
    @Autowired
    CourseRepository courseRepository;
    @Autowired
    CourseRecommendRepository courseRecommendRepository;
    @Autowired
    CourseWeekRecommendRepository courseWeekRecommendRepository;
    @Autowired
    NCategoryRepository nCategoryRepository;
    @Autowired
    NCategoryRecordRepository nCategoryRecordRepository;
    @Autowired
    ScheduleWareRepository scheduleWareRepository;

    /**
     * The JSON body and content type are set only when json is non-null, so GET and DELETE calls
     * pass null. Any HTTP status other than 200 fails the test at once, which is why error cases
     * are asserted on the body's code instead.
     */
    private DocumentContext call(MockHttpServletRequestBuilder request, String json) throws Exception {
        if (json != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(json);
        }
        // The body is decoded explicitly as UTF-8 rather than with the response's own charset,
        // then parsed for JSONPath.
        return JsonPath.parse(mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8));
    }

    private DocumentContext read(String url) throws Exception {
        return call(get(url), null);
    }

    /**
     * Reads data.id as a Long from a create response; used both to capture new ids and to compare
     * the ids returned by upserts.
     */
    private long id(DocumentContext result) {
        return result.read("$.data.id", Long.class);
    }

    private int code(DocumentContext result) {
        return result.read("$.code", Integer.class);
    }

    @Test
    void bannerListPagesToTheLastPageAndUpdateKeepsUnsentFields() throws Exception {
        String t = "bn" + SEQ.incrementAndGet();
        long a = id(call(post("/cms/banner"), "{\"title\":\"" + t + "a\",\"sort\":2,\"url\":\"u1\"}"));
        call(post("/cms/banner"), "{\"title\":\"" + t + "b\",\"sort\":1}");
        DocumentContext page = read("/cms/banner?pageNo=2&pageSize=1&title=" + t);
        assertEquals(2, page.read("$.data.totalSize", Integer.class));
        assertEquals(false, page.read("$.data.hasNext"));
        // JSONPath returns small numbers as Integer and large ones as Long, so every id is widened
        // to long before comparing with a.
        assertEquals(List.of(a), page.read("$.data.list[*].id", List.class).stream().map(o -> ((Number) o).longValue()).toList());

        // The update sends only id and url; the next reads confirm sort stays 2 and status reads
        // NORMAL although neither was sent.
        call(put("/cms/banner"), "{\"id\":" + a + ",\"url\":\"u2\"}");
        DocumentContext one = read("/cms/banner?title=" + t + "a");
        assertEquals(List.of("u2"), one.read("$.data.list[*].url"));
        assertEquals(List.of(2), one.read("$.data.list[*].sort"));
        assertEquals(List.of("NORMAL"), one.read("$.data.list[*].status"));
        // An update without an id is answered with code 400 inside an HTTP 200 body.
        assertEquals(400, code(call(put("/cms/banner"), "{\"url\":\"u3\"}")));
    }

    @Test
    void categoryCourseWareOfOneCourseBySort() throws Exception {
        long course = SEQ.incrementAndGet();
        call(post("/cms/categoryCourseWare"), "{\"courseId\":" + course + ",\"title\":\"w2\",\"sort\":2}");
        call(post("/cms/categoryCourseWare"), "{\"courseId\":" + course + ",\"title\":\"w1\",\"sort\":1}");
        assertEquals(List.of("w1", "w2"), read("/cms/categoryCourseWare/" + course).read("$.data[*].title"));
        assertEquals(2, read("/cms/categoryCourseWare?courseId=" + course).read("$.data.totalSize", Integer.class));
    }

    @Test
    void courseAdmin() throws Exception {
        String t = "co" + SEQ.incrementAndGet();
        long a = id(call(post("/cms/course"), "{\"title\":\"" + t + "a\",\"sort\":2,\"category\":\"MATH\"}"));
        call(post("/cms/course"), "{\"title\":\"" + t + "b\",\"sort\":1}");
        // /cms/course/list returns a plain array ordered by sort ascending, so b (sort 1) comes
        // before a (sort 2).
        assertEquals(List.of(t + "b", t + "a"), read("/cms/course/list?title=" + t).read("$.data[*].title"));
        // Two matches at pageSize 1 make totalNo, the page count, equal 2.
        assertEquals(2, read("/cms/course?pageSize=1&title=" + t).read("$.data.totalNo", Integer.class));
        // Only price is sent; category MATH set at creation must survive the update.
        call(put("/cms/course"), "{\"id\":" + a + ",\"price\":\"9\"}");
        DocumentContext course = read("/cms/course/" + a);
        assertEquals("9", course.read("$.data.price"));
        assertEquals("MATH", course.read("$.data.category"));
        // The test expects no course with id 1, so the lookup answers code 404.
        assertEquals(404, code(read("/cms/course/1")));
    }

    @Test
    void lessonAdmin() throws Exception {
        long course = SEQ.incrementAndGet();
        call(post("/cms/lesson"), "{\"courseId\":" + course + ",\"title\":\"l2\",\"sort\":2}");
        long l1 = id(call(post("/cms/lesson"), "{\"courseId\":" + course + ",\"title\":\"l1\",\"sort\":1}"));
        // The per-course list path returns a plain array in sort order, l1 before l2, though l2
        // was created first.
        assertEquals(List.of("l1", "l2"), read("/cms/lesson/list/" + course).read("$.data[*].title"));
        assertEquals(2, read("/cms/lesson?courseId=" + course).read("$.data.totalSize", Integer.class));
        call(put("/cms/lesson"), "{\"id\":" + l1 + ",\"star\":3}");
        assertEquals("l1", read("/cms/lesson/" + l1).read("$.data.title"));
        assertEquals(404, code(read("/cms/lesson/1")));
        // A lesson recommendation for the course and lesson must come back with a positive id.
        assertTrue(id(call(post("/cms/lesson/recommend"), "{\"courseId\":" + course + ",\"lessonId\":" + l1 + "}")) > 0);
    }

    @Test
    void channelFreeFlagOverridesTheLessonOnlyForThatChannel() throws Exception {
        long course = SEQ.incrementAndGet();
        // Both lessons default to UNFREE, so any FREE seen later can only come from a channel
        // override.
        long l1 = id(call(post("/cms/lesson"), "{\"courseId\":" + course + ",\"sort\":1,\"isFree\":\"UNFREE\"}"));
        call(post("/cms/lesson"), "{\"courseId\":" + course + ",\"sort\":2,\"isFree\":\"UNFREE\"}");
        long row = id(call(post("/cms/channel/lesson"), "{\"channelCode\":\"ch1\",\"lessonId\":" + l1 + ",\"isFree\":\"UNFREE\"}"));
        // Posting the same channel and lesson again returns the same row id, so the second post
        // updates the override rather than adding one.
        assertEquals(row, id(call(post("/cms/channel/lesson"), "{\"channelCode\":\"ch1\",\"lessonId\":" + l1 + ",\"isFree\":\"FREE\"}")));
        // For ch1, l1 shows the overridden FREE while l2 keeps its own UNFREE; ch2 has no
        // override, so both lessons show their own value.
        assertEquals(List.of("FREE", "UNFREE"), read("/cms/channel/lesson?channel=ch1&courseId=" + course).read("$.data[*].isFree"));
        assertEquals(List.of("UNFREE", "UNFREE"), read("/cms/channel/lesson?channel=ch2&courseId=" + course).read("$.data[*].isFree"));
        // Both the channel query parameter and the channelCode body field are required; without
        // them the answer is code 400.
        assertEquals(400, code(read("/cms/channel/lesson?courseId=" + course)));
        assertEquals(400, code(call(post("/cms/channel/lesson"), "{\"lessonId\":" + l1 + "}")));
    }

    @Test
    void courseRecommendWidenedToWholeDaysAndDeleted() throws Exception {
        long course = SEQ.incrementAndGet();
        long id = id(call(post("/cms/courseRecommend"), "{\"courseId\":" + course
                + ",\"grade\":\"FIRSTGRADE\",\"startDate\":\"2026-03-01T14:20:00\",\"endDate\":\"2026-03-09T09:05:00\"}"));
        // Read straight from the repository: the start time 14:20 is stored as 00:00:00 and the
        // end time 09:05 as 23:59:59, widening the range to whole days.
        assertEquals("00:00:00", DateFormatUtils.format(courseRecommendRepository.find(id).getStartDate(), "HH:mm:ss"));
        assertEquals("23:59:59", DateFormatUtils.format(courseRecommendRepository.find(id).getEndDate(), "HH:mm:ss"));
        // The update carries date-only strings plus sort 4; grade FIRSTGRADE, not sent, must stay.
        call(put("/cms/courseRecommend"), "{\"id\":" + id + ",\"sort\":4,\"startDate\":\"2026-03-02\",\"endDate\":\"2026-03-05\"}");
        DocumentContext list = read("/cms/courseRecommend?courseId=" + course);
        assertEquals(List.of(4), list.read("$.data.list[*].sort"));
        assertEquals(List.of("FIRSTGRADE"), list.read("$.data.list[*].grade"));
        // The first delete succeeds, a second on the same id finds nothing and answers 404, and a
        // delete without id answers 400.
        assertEquals(true, call(delete("/cms/courseRecommend?id=" + id), null).read("$.success"));
        assertEquals(404, code(call(delete("/cms/courseRecommend?id=" + id), null)));
        assertEquals(400, code(call(delete("/cms/courseRecommend"), null)));
    }

    @Test
    void courseWeekRecommendListShowsTitles() throws Exception {
        // Course and recommendation are saved through the repositories, and their ids are read
        // only after save has assigned them.
        Course course = new Course();
        course.setTitle("weekCourse");
        courseRepository.save(course);
        int week = (int) SEQ.incrementAndGet();
        CourseWeekRecommend recommend = new CourseWeekRecommend();
        recommend.setCourseId(course.getId());
        recommend.setWeekSeq(week);
        courseWeekRecommendRepository.save(recommend);
        long lesson = id(call(post("/cms/lesson"), "{\"title\":\"weekLesson\"}"));
        // Linking the lesson by id lets the list resolve courseTitle and lessonTitle from the
        // stored ids.
        call(put("/cms/courseWeekRecommend"), "{\"id\":" + recommend.getId() + ",\"lessonId\":" + lesson + "}");
        DocumentContext list = read("/cms/courseWeekRecommend?weekSeq=" + week);
        assertEquals(List.of("weekCourse"), list.read("$.data.list[*].courseTitle"));
        assertEquals(List.of("weekLesson"), list.read("$.data.list[*].lessonTitle"));
    }

    @Test
    void lessonStepAdmin() throws Exception {
        long lesson = SEQ.incrementAndGet();
        long step = id(call(post("/cms/lessonStep"), "{\"lessonId\":" + lesson + ",\"title\":\"s\",\"type\":\"PREPARE\"}"));
        call(put("/cms/lessonStep"), "{\"id\":" + step + ",\"sort\":3}");
        // getById returns the step row itself, so lessonId from creation and the updated sort 3
        // are both visible.
        DocumentContext stored = read("/cms/lessonStep/getById/" + step);
        assertEquals(lesson, stored.read("$.data.lessonId", Long.class));
        assertEquals(3, stored.read("$.data.sort", Integer.class));
        // /cms/lessonStep/{id} serves the step's ware view; this step has no ware yet, so it
        // answers 404, unlike the same path in the next test once a ware exists.
        assertEquals(404, code(read("/cms/lessonStep/" + step)));
    }

    @Test
    void lessonStepWareKeepsCompleteQuestionPairs() throws Exception {
        long lesson = SEQ.incrementAndGet();
        // A lesson with no steps yet answers 400; after one step is added the same path returns an
        // array of one entry.
        assertEquals(400, code(read("/cms/lessonStepWare/" + lesson)));
        long step = id(call(post("/cms/lessonStep"), "{\"lessonId\":" + lesson + ",\"title\":\"s\"}"));
        assertEquals(1, read("/cms/lessonStepWare/" + lesson).read("$.data.length()", Integer.class));
        // videoQuestion1 has its time1, but videoQuestion2 has no time2, so only the first forms a
        // complete question pair.
        long ware = id(call(post("/cms/lessonStepWare"), "{\"stepId\":" + step
                + ",\"type\":\"INTERACTIVE\",\"video\":\"v1\",\"videoQuestion1\":\"7\",\"time1\":\"12\",\"videoQuestion2\":\"8\"}"));
        // Creating the ware stores its id on the step as wareId.
        assertEquals(ware, read("/cms/lessonStep/getById/" + step).read("$.data.wareId", Long.class));
        call(put("/cms/lessonStepWare"), "{\"id\":" + ware + ",\"video\":\"v2\"}");
        DocumentContext stored = read("/cms/lessonStep/" + step);
        assertEquals("v2", stored.read("$.data.video"));
        String cross = stored.read("$.data.crossQuestion");
        // crossQuestion keeps the complete pair with time 12 and drops the lone question 8; the
        // update that sent only video did not disturb it.
        assertTrue(cross.contains("\"time\":\"12\"") && !cross.contains("\"8\""));
        // A ware without stepId is refused with code 400.
        assertEquals(400, code(call(post("/cms/lessonStepWare"), "{\"video\":\"v3\"}")));
    }

    @Test
    void homeCategorySlotsTakeTheirRecordTitle() throws Exception {
        // Category and record are saved through the repositories with status NORMAL, and their ids
        // are read after save.
        NCategory category = new NCategory();
        category.setTitle("hc" + SEQ.incrementAndGet());
        category.setStatus(BaseStatusEnum.NORMAL);
        nCategoryRepository.save(category);
        NCategoryRecord record = new NCategoryRecord();
        record.setCategoryId(category.getId());
        record.setTitle("record");
        record.setStatus(BaseStatusEnum.NORMAL);
        nCategoryRecordRepository.save(record);
        assertTrue(read("/cms/homeCategory/category").read("$.data[*].title", List.class).contains(category.getTitle()));
        assertEquals(List.of("record"), read("/cms/homeCategory/" + category.getId()).read("$.data[*].title"));
        // The slot is created from categoryRecordId alone; its title in the later list comes from
        // the record, and the update changes only sort to 5.
        long slot = id(call(post("/cms/homeCategory"), "{\"categoryRecordId\":" + record.getId() + "}"));
        call(put("/cms/homeCategory"), "{\"id\":" + slot + ",\"sort\":5}");
        DocumentContext list = read("/cms/homeCategory?categoryRecordId=" + record.getId());
        assertEquals(List.of("record"), list.read("$.data.list[*].title"));
        assertEquals(List.of(5), list.read("$.data.list[*].sort"));
    }

    @Test
    void scheduleAndItsWares() throws Exception {
        int week = (int) SEQ.incrementAndGet();
        long schedule = id(call(post("/cms/schedule"), "{\"grade\":\"SIXTHGRADE\",\"weekSeq\":" + week + "}"));
        // Moving the schedule to week + 1 is checked by finding it under the new week with its
        // grade unchanged.
        call(put("/cms/schedule"), "{\"id\":" + schedule + ",\"weekSeq\":" + (week + 1) + "}");
        assertEquals(List.of("SIXTHGRADE"), read("/cms/schedule?weekSeq=" + (week + 1)).read("$.data.list[*].grade"));
        // One ware is saved for every BaseStatusEnum value, so filtering by status=NORMAL must
        // return exactly one of them.
        for (BaseStatusEnum status : BaseStatusEnum.values()) {
            ScheduleWare ware = new ScheduleWare();
            ware.setScheduleId(schedule);
            ware.setStatus(status);
            scheduleWareRepository.save(ware);
        }
        List<Number> ids = read("/cms/schedule/ware?status=NORMAL&scheduleId=" + schedule).read("$.data[*].id");
        assertEquals(1, ids.size());
        // Only subTitle is sent; the ware's icon read afterwards must end with the file name tied
        // to that subtitle.
        call(put("/cms/schedule/ware"), "{\"id\":" + ids.get(0) + ",\"subTitle\":\"英语\"}");
        assertTrue(read("/cms/schedule/ware?status=NORMAL&scheduleId=" + schedule).read("$.data[0].icon", String.class).endsWith("dyingyu.png"));
        // An update without id is refused with code 400.
        assertEquals(400, code(call(put("/cms/schedule/ware"), "{\"title\":\"x\"}")));
    }

    @Test
    void categoryAndItsCourses() throws Exception {
        int type = (int) SEQ.incrementAndGet();
        long a = id(call(post("/cms/category"), "{\"title\":\"z2\",\"type\":" + type + ",\"sort\":2}"));
        call(post("/cms/category"), "{\"title\":\"z1\",\"type\":" + type + ",\"sort\":1}");
        // Moving a from sort 2 to 0 puts it before z1 (sort 1) in the type's list.
        call(put("/cms/category"), "{\"id\":" + a + ",\"sort\":0}");
        assertEquals(List.of("z2", "z1"), read("/cms/category?type=" + type).read("$.data.list[*].title"));
        call(post("/cms/categoryCourse"), "{\"categoryId\":" + a + ",\"title\":\"c2\",\"sort\":2}");
        long c = id(call(post("/cms/categoryCourse"), "{\"categoryId\":" + a + ",\"title\":\"c1\",\"sort\":1}"));
        // The icon is changed on c1 only; c1 sorts first, so list[0].icon reads i.
        call(put("/cms/categoryCourse"), "{\"id\":" + c + ",\"icon\":\"i\"}");
        DocumentContext courses = read("/cms/categoryCourse?categoryId=" + a);
        assertEquals(List.of("c1", "c2"), courses.read("$.data.list[*].title"));
        assertEquals("i", courses.read("$.data.list[0].icon"));
        assertEquals(400, code(call(put("/cms/categoryCourse"), "{\"icon\":\"j\"}")));
    }

    @Test
    void channelAdmin() throws Exception {
        // Channels are saved straight through channelRepository with codes and names n+"a" and
        // n+"b".
        String n = "ch" + SEQ.incrementAndGet();
        for (String suffix : List.of("a", "b")) {
            Channel channel = new Channel();
            channel.setCode(n + suffix);
            channel.setName(n + suffix);
            channel.setStatus(BaseStatusEnum.NORMAL);
            channelRepository.save(channel);
        }
        // /cms/channel returns an unpaged array of all channels, so the test only checks that both
        // new codes are in it.
        assertTrue(read("/cms/channel").read("$.data[*].code", List.class).containsAll(List.of(n + "a", n + "b")));
        assertEquals(2, read("/cms/channel/page?pageSize=1&name=" + n).read("$.data.totalNo", Integer.class));
        // The id is looked up by code; after renaming b to n+"c", filtering by that name finds
        // only b, since a's name lacks the suffix.
        call(put("/cms/channel"), "{\"id\":" + channelRepository.findByCode(n + "b").getId() + ",\"name\":\"" + n + "c\"}");
        assertEquals(List.of(n + "b"), read("/cms/channel/page?name=" + n + "c").read("$.data.list[*].code"));
        assertEquals(400, code(call(put("/cms/channel"), "{\"name\":\"x\"}")));
    }

    @Test
    void homeFeedResourcesAndPush() throws Exception {
        String t = "hf" + SEQ.incrementAndGet();
        long feed = id(call(post("/cms/homeFeed"), "{\"title\":\"" + t + "\",\"content\":\"c\"}"));
        long off = id(call(post("/cms/homeFeed"), "{\"title\":\"" + t + "x\"}"));
        // The title filter t matches both feeds, so only the status filter keeps the ABNORMAL one
        // out of the NORMAL list.
        call(put("/cms/homeFeed"), "{\"id\":" + off + ",\"status\":\"ABNORMAL\"}");
        assertEquals(List.of(t), read("/cms/homeFeed?status=NORMAL&title=" + t).read("$.data.list[*].title"));
        // Pushing a NORMAL feed returns a message of type ANNUNCIATE; pushing the ABNORMAL feed
        // answers 404.
        assertEquals("ANNUNCIATE", call(post("/cms/homeFeed/push/" + feed), null).read("$.data.type"));
        assertEquals(404, code(call(post("/cms/homeFeed/push/" + off), null)));
        long r = id(call(post("/cms/homeFeed/resource"), "{\"hfId\":" + feed + ",\"title\":\"r2\",\"sort\":2}"));
        call(post("/cms/homeFeed/resource"), "{\"hfId\":" + feed + ",\"title\":\"r1\",\"sort\":1}");
        call(put("/cms/homeFeed/resource"), "{\"id\":" + r + ",\"content\":\"u\"}");
        DocumentContext list = read("/cms/homeFeed/resource?hfId=" + feed);
        // Resources list in sort order, so r2, the updated one, sits at index 1 with content u.
        assertEquals(List.of("r1", "r2"), list.read("$.data.list[*].title"));
        assertEquals("u", list.read("$.data.list[1].content"));
        assertEquals(400, code(call(put("/cms/homeFeed/resource"), "{\"content\":\"v\"}")));
    }

    @Test
    void readingListRecordsAndItems() throws Exception {
        String t = "nc" + SEQ.incrementAndGet();
        long cat = id(call(post("/cms/ncategory"), "{\"title\":\"" + t + "\"}"));
        // The status change to ABNORMAL is confirmed by finding the category under
        // status=ABNORMAL.
        call(put("/cms/ncategory"), "{\"id\":" + cat + ",\"status\":\"ABNORMAL\"}");
        assertEquals(List.of(t), read("/cms/ncategory?status=ABNORMAL&title=" + t).read("$.data.list[*].title"));
        long rec = id(call(post("/cms/ncategory/categoryRecord"), "{\"categoryId\":" + cat + ",\"title\":\"r2\",\"sort\":2}"));
        call(post("/cms/ncategory/categoryRecord"), "{\"categoryId\":" + cat + ",\"title\":\"r1\",\"sort\":1}");
        call(put("/cms/ncategory/categoryRecord"), "{\"id\":" + rec + ",\"title\":\"r3\"}");
        // r2 renamed to r3 keeps sort 2 and still lists after r1.
        assertEquals(List.of("r1", "r3"), read("/cms/ncategory/categoryRecord?categoryId=" + cat).read("$.data.list[*].title"));
        call(post("/cms/ncategory/categoryItem"), "{\"categoryRecordId\":" + rec + ",\"title\":\"i2\",\"sort\":2}");
        long item = id(call(post("/cms/ncategory/categoryItem"), "{\"categoryRecordId\":" + rec + ",\"title\":\"i1\",\"sort\":3}"));
        // i1 created with sort 3 is moved to 1, so it now precedes i2 (sort 2).
        call(put("/cms/ncategory/categoryItem"), "{\"id\":" + item + ",\"sort\":1}");
        assertEquals(List.of("i1", "i2"), read("/cms/ncategory/categoryItem?categoryRecordId=" + rec).read("$.data.list[*].title"));
    }

    @Test
    void topicRelationsTakeTheTopicIconAndNeedAnExistingTopic() throws Exception {
        String t = "tp" + SEQ.incrementAndGet();
        long topic = id(call(post("/cms/topic"), "{\"title\":\"" + t + "a\",\"icon\":\"a.png\"}"));
        call(post("/cms/topic"), "{\"title\":\"" + t + "b\"}");
        // Only the title changes; icon a.png set at creation must stay.
        call(put("/cms/topic"), "{\"id\":" + topic + ",\"title\":\"" + t + "c\"}");
        assertEquals("a.png", read("/cms/topic/" + topic).read("$.data.icon"));
        // Filter t matches both topics, including the retitled one.
        assertEquals(2, read("/cms/topic?title=" + t).read("$.data.totalSize", Integer.class));
        // The relation is posted with its own icon x, yet reads back with the topic's a.png, as
        // does the one sent without an icon; status defaults to NORMAL.
        long rel = id(call(post("/cms/topic/topicRelation"), "{\"topicId\":" + topic + ",\"title\":\"r2\",\"sort\":2,\"icon\":\"x\"}"));
        call(post("/cms/topic/topicRelation"), "{\"topicId\":" + topic + ",\"title\":\"r1\",\"sort\":1}");
        call(put("/cms/topic/topicRelation"), "{\"id\":" + rel + ",\"targetContent\":\"u\"}");
        DocumentContext rels = read("/cms/topic/topicRelation?topicId=" + topic);
        assertEquals(List.of("r1", "r2"), rels.read("$.data[*].title"));
        assertEquals(List.of("a.png", "a.png"), rels.read("$.data[*].icon"));
        assertEquals(List.of("NORMAL", "NORMAL"), rels.read("$.data[*].status"));
        // A relation for topic 1, expected not to exist, answers 404; one with no topicId answers
        // 400.
        assertEquals(404, code(call(post("/cms/topic/topicRelation"), "{\"topicId\":1,\"title\":\"x\"}")));
        assertEquals(400, code(call(post("/cms/topic/topicRelation"), "{\"title\":\"x\"}")));
    }
}
