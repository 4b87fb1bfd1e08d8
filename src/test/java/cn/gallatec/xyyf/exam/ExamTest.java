/*
 * Drives the exam HTTP endpoints through MockMvc and checks the JSON envelope's code and data. The
 * call helper sends a JSON body as member "exam-1", and the data helper pulls a value out of the
 * response's data object, usually a new id. That id is then spliced into later request bodies, so
 * each test's steps depend on the order in which they run. The tests cover config editing, drawing
 * questions, judging, submitting and counting answers, the question bank's JSON fields, and
 * exporting interactive questions to a workbook.
 */
package cn.gallatec.xyyf.exam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.xyyf.ApplicationTest;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.WareRepository;

import com.jayway.jsonpath.JsonPath;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.FileSystemUtils;

/**
 * Exams, exam results and the lesson question bank. Every config here has questionAmount 1 and ends with passScore 15.
 */
class ExamTest extends ApplicationTest {

    @Autowired
    MemberRepository memberRepository;
    @Autowired
    CourseRepository courseRepository;
    @Autowired
    LessonRepository lessonRepository;
    @Autowired
    WareRepository wareRepository;
    @Autowired
    LessonStepWareRepository lessonStepWareRepository;

    /**
     * Every request goes out with uid "exam-1" and a JSON content type. The raw body is returned
     * so that status codes and data can both be read.
     */
    private String call(MockHttpServletRequestBuilder request, String body) throws Exception {
        return mvc.perform(request.header("uid", "exam-1").contentType(MediaType.APPLICATION_JSON).content(body))
                .andReturn().getResponse().getContentAsString();
    }

    /**
     * The cast to Object makes the call pick String.valueOf(Object) for JsonPath's generic result.
     * A numeric id then becomes text that can be pasted into the next JSON body.
     */
    private String data(String json, String path) {
        return String.valueOf((Object) JsonPath.read(json, "$.data." + path));
    }

    @Test
    void configIsSavedEditedAndRead() throws Exception {
        // The config starts with passScore 10. The following put sends only the id and passScore
        // 15, and the get by title must show 15.
        String id = data(call(post("/examConfig"), "{\"title\":\"cfg-a\",\"questionAmount\":1,\"passScore\":10}"), "id");
        call(put("/examConfig"), "{\"id\":" + id + ",\"passScore\":15}");
        mvc.perform(get("/examConfig?title=cfg-a")).andExpect(jsonPath("$.data.passScore").value(15));
        // A put without an id is expected to be rejected with code 400.
        mvc.perform(put("/examConfig").contentType(MediaType.APPLICATION_JSON).content("{\"passScore\":1}"))
                .andExpect(jsonPath("$.code").value(400));
    }

    @Test
    void memberGetsQuestionsOfTheConfiguredAmountWithLesson() throws Exception {
        call(post("/examConfig"), "{\"title\":\"cfg-b\",\"questionAmount\":1,\"passScore\":15}");
        Lesson lesson = new Lesson();
        lesson.setTitle("exam lesson");
        lessonRepository.save(lesson);
        // This question is linked to the saved lesson. The second question has no lesson and is
        // marked ABNORMAL next.
        call(post("/examQuestion"), "{\"questionType\":\"q-pick\",\"lessonId\":" + lesson.getId() + ",\"answer\":\"A\",\"sort\":1}");
        String other = data(call(post("/examQuestion"), "{\"questionType\":\"q-pick\",\"answer\":\"B\",\"sort\":2}"), "id");
        call(put("/examQuestion"), "{\"id\":" + other + ",\"status\":\"ABNORMAL\"}");
        // The draw for the member returns one question with a requestId. Its nested lesson title
        // shows that it is the linked, normal question and not the ABNORMAL one.
        mvc.perform(get("/examQuestion?questionType=q-pick").header("uid", "exam-1"))
                .andExpect(jsonPath("$.data.requestId").isNotEmpty())
                .andExpect(jsonPath("$.data.examQuestionList.length()").value(1))
                .andExpect(jsonPath("$.data.examQuestionList[0].lesson.title").value("exam lesson"));
        // The paged admin list still counts both q-pick questions, whatever their status.
        mvc.perform(get("/examQuestion/list?questionType=q-pick&pageNo=1&pageSize=10")).andExpect(jsonPath("$.data.totalSize").value(2));
        mvc.perform(get("/examQuestion/getQuestionType?answer=B")).andExpect(jsonPath("$.data[0]").value("q-pick"));
    }

    @Test
    void answersAreJudgedSubmittedOnceAndCounted() throws Exception {
        // The member's uid matches the request header, and its mobile is what getByPhone looks up
        // below.
        Member member = new Member();
        member.setUid("exam-1");
        member.setMobile("13900000077");
        memberRepository.save(member);
        // The two questions are worth 10 and 5, which are the scores summed on submit.
        String q1 = data(call(post("/examQuestion"), "{\"questionType\":\"q-res\",\"answer\":\"A\",\"score\":10}"), "id");
        String q2 = data(call(post("/examQuestion"), "{\"questionType\":\"q-res\",\"answer\":\"B\",\"score\":5}"), "id");
        call(post("/examResult"), "{\"requestId\":\"r-1\",\"questionId\":" + q1 + ",\"answer\":\"A\"}");
        String wrong = call(post("/examResult"), "{\"requestId\":\"r-1\",\"questionId\":" + q2 + ",\"answer\":\"C\"}");
        assertEquals("MISTAKE", data(wrong, "questionJudge"));
        // A result without a requestId is rejected with code 400.
        assertEquals(400, (int) JsonPath.read(call(post("/examResult"), "{\"questionId\":" + q1 + "}"), "$.code"));
        // Changing the wrong answer to "B" makes both results correct before submit.
        call(put("/examResult"), "{\"id\":" + data(wrong, "id") + ",\"answer\":\"B\"}");

        // Submitting gives two right answers worth 10 + 5 = 15, which meets the pass score of 15,
        // so the pass label comes back.
        mvc.perform(post("/examResult/submit?requestId=r-1").header("uid", "exam-1"))
                .andExpect(jsonPath("$.data.rightAmount").value(2)).andExpect(jsonPath("$.data.totalScore").value(15))
                .andExpect(jsonPath("$.data.thePassOrNot").value("通过"));
        // A second submit under the same requestId is refused with 403.
        mvc.perform(post("/examResult/submit?requestId=r-1").header("uid", "exam-1")).andExpect(jsonPath("$.code").value(403));

        mvc.perform(get("/examLog/getByPhone?phone=13900000077&pageNo=1&pageSize=5")).andExpect(jsonPath("$.data.list[0].requestId").value("r-1"));
        mvc.perform(get("/examResult/getByRequestId?requestId=r-1&pageNo=1&pageSize=5")).andExpect(jsonPath("$.data.totalSize").value(2));
        mvc.perform(get("/examResult/getByRequestId")).andExpect(jsonPath("$.code").value(400));
        // The statistics for the score-5 question count its single result row, which is now
        // correct after the edit.
        mvc.perform(get("/examResult/statistics?questionType=q-res&score=5"))
                .andExpect(jsonPath("$.data.list[0].answerAmount").value(1)).andExpect(jsonPath("$.data.list[0].rightAmount").value(1));
    }

    @Test
    void questionBankStoresJsonAndExportsInteractiveQuestions() throws Exception {
        // The CMS question carries split option, comment and feature fields, which the save turns
        // into JSON strings.
        String saved = call(post("/cms/question"), "{\"code\":\"QB1\",\"type\":\"PICTURE\",\"optionsA\":\"x\",\"optionsB\":\"y\",\"answer\":\"A\","
                + "\"commentType\":\"ANALYSIS_IMAGE\",\"commentA\":\"bg.png\",\"featureImg\":\"a.png|b.png\",\"featureText\":\"t\",\"sort\":1}");
        String id = data(saved, "id");
        // With commentType ANALYSIS_IMAGE, commentA goes into bgImg and img and text stay empty.
        assertEquals("{\"img\":\"\",\"bgImg\":\"bg.png\",\"text\":\"\"}", data(saved, "commentA"));
        // The pipe-separated featureImg and the featureText are expected to end up as a
        // three-element feature array.
        assertEquals(3, ((java.util.List<?>) JsonPath.read(data(saved, "feature"), "$")).size());
        call(put("/cms/question"), "{\"id\":" + id + ",\"answer\":\"B\"}");
        mvc.perform(get("/cms/question/" + id)).andExpect(jsonPath("$.data.answer").value("B"))
                .andExpect(jsonPath("$.data.options").value("{\"A\":\"x\",\"B\":\"y\"}"));
        // The code filter is expected to act as a LIKE pattern, so "QB%" finds the one saved
        // question.
        mvc.perform(get("/cms/question?code=QB%&pageNo=1&pageSize=5")).andExpect(jsonPath("$.data.totalSize").value(1));
        mvc.perform(put("/cms/question").contentType(MediaType.APPLICATION_JSON).content("{}")).andExpect(jsonPath("$.code").value(400));

        // Builds the chain course → lesson → step → ware. The ware's crossQuestion points at the
        // saved question at 65000 ms, and the step title is also the workbook name the export is
        // expected to write.
        Course course = new Course();
        course.setTitle("c");
        courseRepository.save(course);
        Lesson lesson = new Lesson();
        lesson.setCourseId(course.getId());
        lessonRepository.save(lesson);
        Ware ware = new Ware();
        ware.setCrossQuestion("[{\"time\":65000,\"question\":" + id + "}]");
        wareRepository.save(ware);
        LessonStepWare step = new LessonStepWare();
        step.setTitle("动画互动");
        step.setLessonId(lesson.getId());
        step.setWareId(ware.getId());
        lessonStepWareRepository.save(step);
        mvc.perform(get("/data/question")).andExpect(jsonPath("$.success").value(true));
        // An .xlsx file is a zip archive, so the first sheet's XML is read directly. 65000 ms is
        // 65 s, which must appear formatted as 00:01:05.
        try (ZipFile xlsx = new ZipFile("D:/动画互动.xlsx")) {
            String sheet = new String(xlsx.getInputStream(xlsx.getEntry("xl/worksheets/sheet1.xml")).readAllBytes());
            assertTrue(sheet.contains("00:01:05"));
        } finally {
            FileSystemUtils.deleteRecursively(new File("D:"));
        }
    }
}
