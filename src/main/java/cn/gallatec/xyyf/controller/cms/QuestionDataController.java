/*
 * Exports the questions embedded in lesson steps titled 动画互动 to an Excel file. The question
 * handler loads all courses, lessons and questions into id-keyed maps, finds those steps and
 * fetches their wares. For each question reference inside a ware's crossQuestion JSON, it builds
 * one row from the course title, lesson title, formatted time point and the question's own fields.
 * The rows are written in one call through EasyExcelUtil's template writer to a fixed local path.
 * millisToTime turns each time point into HH:MM:SS text.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.repository.WareRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.util.EasyExcelUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/data")
public class QuestionDataController {

    /**
     * These repositories are used directly, with no service layer; each is queried once per
     * export.
     */
    @Autowired
    CourseRepository courseRepository;
    @Autowired
    LessonRepository lessonRepository;
    @Autowired
    LessonStepWareRepository lessonStepWareRepository;
    @Autowired
    WareRepository wareRepository;
    @Autowired
    QuestionRepository questionRepository;

    @GetMapping("/question")
    public ApiResult question(){
        List<Course> courseList = courseRepository.findAll();
        // Collectors.toMap throws IllegalStateException on a duplicate key, so ids must be unique
        // in each loaded list. The loops below look rows up in these maps instead of querying per
        // row.
        Map<Long, Course> courseMap = courseList.stream().collect(Collectors.toMap(Course::getId, course -> course));
        //课程
        List<Lesson> lessonList = lessonRepository.findAll();
        Map<Long, Lesson> lessonMap = lessonList.stream().collect(Collectors.toMap(Lesson::getId, lesson -> lesson));
        //动画互动步骤
        List<LessonStepWare> stepWareList = lessonStepWareRepository.findByTitle("动画互动");
        List<Long> wareIds = new ArrayList<>();
        // Ware ids are gathered in step order, and repeats are kept. How repeated ids are handled
        // is up to findByIds.
        stepWareList.forEach(step -> wareIds.add(step.getWareId()));
        //动画互动资源
        List<Ware> wareList = wareRepository.findByIds(wareIds);
        // The wares are keyed by id so that each step can reach its ware in the loop below.
        Map<Long, Ware> wareMap = wareList.stream().collect(Collectors.toMap(Ware::getId, ware -> ware));
        //题库
        List<Question> questionList = questionRepository.findAll();
        Map<Long, Question> questionMap = questionList.stream().collect(Collectors.toMap(Question::getId, question -> question));

        String filePath = "D:/动画互动.xlsx";
        ArrayList<TableHeaderExcelProperty> data = new ArrayList<>();
        // One pass over the steps, nested over each ware's question references. A ware that lists
        // three questions yields three rows sharing the same course and lesson titles.
        stepWareList.forEach(lessonStepWare -> {
          // Precondition: each step's lesson id, that lesson's course id and the step's ware id
          // must all resolve in the maps loaded above.
          Lesson lesson = lessonMap.get(lessonStepWare.getLessonId());
            System.out.println(lesson.getId());
          Course course = courseMap.get(lesson.getCourseId());
          Ware ware = wareMap.get(lessonStepWare.getWareId());
          String crossQuestion = ware.getCrossQuestion();
          // crossQuestion is read as a JSON array of objects. Each object supplies a "question" id
          // and a "time" in milliseconds.
          List<JSONObject> questionSInfo = JSONArray.parseArray(crossQuestion, JSONObject.class);
          questionSInfo.forEach(q -> {
              Long questionId = q.getLong("question");
              // The referenced question must be in questionMap and have a type, because
              // getType().getName() is read directly.
              Question question = questionMap.get(questionId);
              Integer time = q.getInteger("time");
              // Passing the Integer to the int parameter unboxes it, so every entry needs a "time"
              // key.
              String timeStr = millisToTime(time);
              TableHeaderExcelProperty property = new TableHeaderExcelProperty();
              property.setCourse(course.getTitle());
              property.setLesson(lesson.getTitle());
              property.setTime(timeStr);
              property.setType(question.getType().getName());
              property.setContent(question.getContent());
              property.setImage(question.getImage());
              property.setOptions(question.getOptions());
              property.setAnswer(question.getAnswer());
              property.setAudio(question.getAudio());
              property.setAnalysisA(question.getAnalysisA());
              property.setAnalysisB(question.getAnalysisB());
              property.setAnalysisC(question.getAnalysisC());
              property.setCommentA(question.getCommentA());
              property.setCommentB(question.getCommentB());
              property.setCommentC(question.getCommentC());
              data.add(property);
          });
        });
        // All rows are built first and written in a single call. An exception in any row therefore
        // leaves nothing written.
        EasyExcelUtil.writeWithTemplate(filePath, data);
        return ApiResult.ok();
    }

    /**
     * 毫秒转时分秒
     * @param millis
     * @return
     */
    public static String millisToTime(int millis) {
        // Integer division drops sub-second parts. For 3725500 ms: hour is 1, minute is 62 - 60 =
        // 2, second is 3725 - 120 - 3600 = 5, giving 01:02:05.
        int hour = millis / 1000 / 60 / 60;
        int minute = millis / 1000 / 60 - hour * 60;
        int second = millis / 1000 - minute * 60 - hour *60 * 60;
        StringBuffer sb = new StringBuffer();
        // Each part below 10 gets one leading zero. Hours of 100 or more simply print with more
        // digits.
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour+":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute+":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * Standalone check that prints the text after the last '/' of a URL, which is the file name
     * with its extension.
     */
    public static void main( String[] args ) {
        String str = "http://asxx-img.vendor.example/images/asxx/BD0260404.png";
        int i = str.lastIndexOf("/");
        String substring = str.substring(i + 1);
        System.out.println(substring);
    }
}
