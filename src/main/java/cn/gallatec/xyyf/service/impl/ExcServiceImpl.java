/*
 * Imports course content from uploaded Excel workbooks into the question, ware, lesson-step-ware,
 * lesson and course repositories. Each public entry opens the workbook by its file extension, then
 * runs the sheet readers in a fixed order: questions are saved first, because the course and
 * review-step readers look questions up by code. Rows are read from index 1, past a header row,
 * and cells are taken by fixed column position as text through getCell. The class is
 * transactional. When any step throws, the catch marks the transaction rollback-only, which undoes
 * every row saved so far, and returns DATA_ERROR instead of rethrowing.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.FreeEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.QuestionTypeEnum;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.repository.WareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExcService;
import cn.gallatec.xyyf.util.SnowflakeIdUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Spring service whose public methods each run in one transaction, from the class-level
 * annotation. Beyond the injected repositories and the two URL prefixes, the sheet readers keep no
 * state between calls.
 */
@Service
@Transactional
public class ExcServiceImpl implements ExcService {

    /**
     * Courses are looked up by code, so a course code that is already stored is reused rather than
     * created again.
     */
    @Autowired
    private CourseRepository courseRepository;

    @Autowired
    private LessonRepository lessonRepository;

    @Autowired
    private LessonStepWareRepository lessonStepWareRepository;

    @Autowired
    private WareRepository wareRepository;

    @Autowired
    private QuestionRepository questionRepository;

    /**
     * Prefix put before image file names from the sheets, including the comment and feature images
     * in the review question reader.
     */
    @Value("${iaas.png.order.url}")
    private String imgUrl;

    /**
     * Prefix put before audio file names and before the analysis columns of both question readers;
     * the video columns of the course sheet are stored without it.
     */
    @Value("${iaas.war.order.url}")
    private String warUrl;

    // 2003- 版本的excel
    private final static String excel2003L = ".xls";
    // 2007+ 版本的excel
    private final static String excel2007U = ".xlsx";

    @Override
    public ApiResult insertExclFile(InputStream in, String originalFilename) {
        // Any failure is printed, every row saved before it is rolled back and the caller gets
        // DATA_ERROR.
        Workbook workbook = null;
        try {
            workbook = getWorkbook(in, originalFilename);
            // The question sheet must go first: the course reader resolves question codes from its
            // own columns and uses their ids at once, so those questions have to be saved earlier
            // in the same transaction.
            saveQuestion(workbook, "互动问答");
            saveCourse(workbook, "课程课件");
        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok("导入结束");
    }

    /**
     * Review variant that reads the same two sheet names, but with the review column layouts.
     */
    @Override
    public ApiResult insertReviewExcelFile(InputStream in, String originalFilename) {
        Workbook workbook = null;
        try {
            workbook = getWorkbook(in, originalFilename);
            // Review questions are saved before the steps, because saveReviewSteps resolves both
            // the knowledge-point question and the answer questions by code.
            saveReviewQuestion(workbook, "互动问答");
            saveReviewSteps(workbook, "课程课件");
        } catch (Exception e) {
            // The exception is swallowed here, so without the rollback-only mark the transaction
            // would commit whatever rows were saved before the failure.
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok("导入结束");
    }

    /**
     * Updates reading-mode fields on lessons that already exist; no lesson is created, and rows
     * whose code matches no lesson are skipped.
     */
    @Override
    public ApiResult insertReaderDataExcelFile(InputStream in, String originalFilename) {
        Workbook workbook = null;
        try {
            // All lessons are loaded once and indexed by code, so each row costs a map lookup
            // rather than a query.
            List<Lesson> lessons = lessonRepository.findAll();
            // Lessons without a code can match no row; Collectors.toMap throws on duplicate lesson
            // codes, which ends the import before any row is read.
            Map<String, Lesson> lessonMap = lessons.stream().filter(lesson -> StringUtils.isNotBlank(lesson.getCode()))
                    .collect(Collectors.toMap(Lesson::getCode, lesson -> lesson));
            List<Lesson> updateList = new ArrayList<>();

            workbook = getWorkbook(in, originalFilename);
            Row row = null;
            // 根据下标取课程的sheet
            Sheet sheet = workbook.getSheetAt(0);
            if (Objects.nonNull(sheet)) {
                // Starts at 1 to skip the header row; getLastRowNum is the zero-based index of the
                // last row, hence the <= bound.
                for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                    row = sheet.getRow(i);
                    // Rows that were never written come back null and are skipped, whereas the
                    // review readers stop at the first such row.
                    if (Objects.isNull(row)) {
                        continue;
                    }
                    // 课时code所在列的下标
                    String code = getCell(row.getCell(2));
                    // A blank code skips only this row, so a sheet with gaps is still read to its
                    // last row.
                    if (StringUtils.isBlank(code)){
                        continue;
                    }
                    // 是否伴读模式
                    String accompany = getCell(row.getCell(4));
                    // 3d模式地址
                    String demoUrl = getCell(row.getCell(5));
                    // 课文跟读
                    String lessonText = getCell(row.getCell(6));
                    Lesson lesson = lessonMap.get(code);
                    if (!Objects.isNull(lesson)){
                        // A missing cell in columns 4 to 6 passes null to these setters rather
                        // than keeping the lesson's current value.
                        lesson.setAccompany(accompany);
                        lesson.setDemoUrl(demoUrl);
                        lesson.setLessonText(lessonText);
                        updateList.add(lesson);
                    }
                }
                // All matched lessons are written in one call after the loop; if nothing matched,
                // an empty list is passed.
                lessonRepository.update(updateList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok("导入结束");
    }

    /**
     * Reads the course sheet, where each row is one lesson. Columns 0 to 5 describe the course
     * and, when blank, carry forward from the rows above; columns 6 to 15 are lesson code, title,
     * star, sort, intro question, animation video, cross questions, read-along video, preview
     * question and free flag.
     */
    private void saveCourse(Workbook workbook, String sheetName) {
        // Carry-forward state: each variable holds the last non-blank value seen in its column, so
        // a course block needs its course fields only on its first row.
        String oldCourseCode = "";
        String oldCourseTitle = "";
        String oldCourseGrade = "";
        String oldCoursePrice = "";
        String oldCourseIcon = "";
        String oldCourseCategory = "";
        String oldCourseSort = "";
        // Id of the current course block. It is set from the freshly drawn course id when a new
        // course code appears, and replaced with the stored id when the course already exists.
        long oldCourseId = 0L;
        Row row = null;
        //根据名称取课件的sheet
        Sheet sheet = workbook.getSheet(sheetName);
        if (Objects.nonNull(sheet)) {
            int rows = sheet.getLastRowNum();
            System.out.println(" rows:" + rows);
            //sheet.getLastRowNum() 比实际行数要小1
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                // Fresh ids are drawn for every row; the course id is used only when the row
                // starts a new course, and the lesson id only when the lesson code is new.
                long courseId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                long lessonId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                int j = 0;
                row = sheet.getRow(i);
                // Example: row 1 has code C1 and row 2 leaves column 0 blank, so row 2 still
                // belongs to C1 and keeps the id drawn on row 1.
                String courseCode = getCell(row.getCell(j++));
                if (StringUtils.isNotBlank(courseCode)) {
                    oldCourseCode = courseCode;
                    oldCourseId = courseId;
                }

                String courseTitle = getCell(row.getCell(j++));
                if (StringUtils.isNotBlank(courseTitle)) {
                    oldCourseTitle = courseTitle;
                }
                System.out.println(oldCourseTitle);

                String courseGrade = getCell(row.getCell(j++));

                if (StringUtils.isNotBlank(courseGrade)) {
                    oldCourseGrade = courseGrade;
                }
                System.out.println(oldCourseGrade);
                // Grade text 1 gives FIRSTGRADE, 2 gives SECONDGRADE, and anything else, blank
                // included, gives THIRDGRADE.
                GradeEnum grade = StringUtils.equals(oldCourseGrade, "1") ? GradeEnum.FIRSTGRADE :
                        StringUtils.equals(oldCourseGrade, "2") ? GradeEnum.SECONDGRADE : GradeEnum.THIRDGRADE;


                String coursePrice = getCell(row.getCell(j++));
                if (StringUtils.isNotBlank(coursePrice)) {
                    oldCoursePrice = coursePrice;
                }
                System.out.println(oldCoursePrice);

                String courseCategory = getCell(row.getCell(j++));
                if (StringUtils.isNotBlank(courseCategory)) {
                    oldCourseCategory = courseCategory;
                }
                System.out.println(oldCourseCategory);
                // Only the exact text 语文 selects CHINESE; any other value, blank included, falls
                // back to MATH. The result is applied to both the course and the lesson.
                CategoryEnum category = StringUtils.equals(oldCourseCategory, "语文") ? CategoryEnum.CHINESE : CategoryEnum.MATH;

                //課程排序
                String courseSort = getCell(row.getCell(j++));
                if (StringUtils.isNotBlank(courseSort)) {
                    oldCourseSort = courseSort;
                }
                System.out.println(oldCourseSort);

                //课程1,课时1,课时题型1
                //课时1的code
                String lessonCode = getCell(row.getCell(j++));
                // A blank lesson code ends the whole sheet, not just this row, so no row after the
                // first gap is read.
                if (StringUtils.isBlank(lessonCode)) {
                    break;
                }
                System.out.println(lessonCode);
                // If a lesson with this code exists, its id is used for the step wares and
                // question links below. Otherwise the row's fresh lessonId is used, and the lesson
                // is created at the end of the row.
                Lesson lesson = lessonRepository.getByCode(lessonCode);
                if (Objects.nonNull(lesson)) {
                    lessonId = lesson.getId();
                }

                //章节名称
                String lessonTitle = getCell(row.getCell(j++));
                System.out.println(lessonTitle);
                //星级
                String lessonStar = getCell(row.getCell(j++));
                System.out.println(lessonStar);
                //排序
                String lessonSort = getCell(row.getCell(j++));
                System.out.println(lessonSort);
                //备课code
                String lessonStepWareCode = getCell(row.getCell(j++));
                System.out.println(lessonStepWareCode);
                // Column 10 holds a question code. It becomes an ASK ware listing that one
                // question, linked as prepare step 1, and the question is stamped with this
                // lesson's id.
                if (StringUtils.isNotBlank(lessonStepWareCode)) {
                    Ware ware = new Ware();
                    LessonStepWare lessonStepWare = new LessonStepWare();

                    long wareId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                    long lessonStepWareId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();

                    // The code must name a question that is already stored, since its id is read
                    // immediately after the lookup.
                    Question question = questionRepository.getByCode(lessonStepWareCode);
                    question.setLessonId(lessonId);
                    questionRepository.update(question);

                    ware.setId(wareId);
                    ware.setType(WareTypeEnum.ASK);
                    ware.setQuestionList(question.getId() + "");
                    // The ware's question list holds just this one id, written as text.
                    wareRepository.save(ware);

                    //一级关联
                    lessonStepWare.setId(lessonStepWareId);
                    lessonStepWare.setTitle("课前导入");
                    lessonStepWare.setLessonId(lessonId);
                    lessonStepWare.setType(LessonsStepWareTypeEnum.PREPARE);
                    lessonStepWare.setWareId(wareId);
                    lessonStepWare.setSort(1);
                    // The step code is the ware type's action text in upper case, so it follows
                    // WareTypeEnum and not anything in the sheet.
                    lessonStepWare.setCode(WareTypeEnum.ASK.getAction().toUpperCase());
                    lessonStepWareRepository.save(lessonStepWare);
                }

                //动画互动
                String wareVideo = getCell(row.getCell(j++));
                // Both ids are drawn before the blank check, because the cross-question column
                // below looks up the interactive ware by wareInteractiveId.
                long lessonStepWareId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                long wareInteractiveId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                System.out.println(wareVideo);
                // Column 11 is a video name, stored as is with no URL prefix, on an INTERACTIVE
                // ware linked as prepare step 2.
                if (StringUtils.isNotBlank(wareVideo)) {
                    Ware ware = new Ware();
                    LessonStepWare lessonStepWare = new LessonStepWare();

                    ware.setId(wareInteractiveId);
                    ware.setType(WareTypeEnum.INTERACTIVE);
                    ware.setVideo(wareVideo);
                    wareRepository.save(ware);

                    //一级关联
                    lessonStepWare.setId(lessonStepWareId);
                    lessonStepWare.setTitle("动画互动");
                    lessonStepWare.setLessonId(lessonId);
                    lessonStepWare.setType(LessonsStepWareTypeEnum.PREPARE);
                    lessonStepWare.setWareId(wareInteractiveId);
                    lessonStepWare.setSort(2);
                    lessonStepWare.setCode(WareTypeEnum.INTERACTIVE.getAction().toUpperCase());
                    lessonStepWareRepository.save(lessonStepWare);


                }

                //穿插问答 题目1（时间）：tem1
                //题目1（题目code）：tem2
                String wareCrossQuestion = getCell(row.getCell(j++));
                System.out.println(wareCrossQuestion);
                // The format is time:code pairs separated by |. For example, 12:Q7|45:Q9 becomes a
                // list of two maps: time 12 with the id of Q7, then time 45 with the id of Q9. The
                // list is saved as JSON on the interactive ware from column 11 of the same row.
                if (StringUtils.isNotBlank(wareCrossQuestion)) {
                    List<Map<String, String>> questionList = new ArrayList<>();
                    Ware ware = wareRepository.find(wareInteractiveId);
                    // The | is escaped because split takes a regex. The time part is kept as text,
                    // and each pair must contain a colon so that parts[1] exists.
                    String[] split = wareCrossQuestion.split("\\|");
                    for (String s : split) {
                        String[] parts = s.split(":");
                        Question question = questionRepository.getByCode(parts[1]);
                        question.setLessonId(lessonId);
                        questionRepository.update(question);
                        Map<String, String> map = new HashMap<>();
                        map.put("time", parts[0]);
                        map.put("question", question.getId() + "");
                        questionList.add(map);
                    }
                    String cross = JSONObject.toJSONString(questionList);
                    ware.setCrossQuestion(cross);
                    wareRepository.update(ware);
                }

                //课本跟读
                String wareTextVideo = getCell(row.getCell(j++));
                System.out.println(wareTextVideo);
                // Column 13 is a read-along video, stored without a prefix on a VIDEO ware that is
                // linked as prepare step 3.
                if (StringUtils.isNotBlank(wareTextVideo)) {
                    Ware ware = new Ware();
                    LessonStepWare lessonStepWare = new LessonStepWare();

                    long wareTextId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                    long lessonStepWareTextId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();

                    ware.setId(wareTextId);
                    ware.setType(WareTypeEnum.VIDEO);
                    ware.setVideo(wareTextVideo);
                    wareRepository.save(ware);

                    //一级关联
                    lessonStepWare.setId(lessonStepWareTextId);
                    lessonStepWare.setTitle("课文跟读");
                    lessonStepWare.setLessonId(lessonId);
                    lessonStepWare.setType(LessonsStepWareTypeEnum.PREPARE);
                    lessonStepWare.setWareId(wareTextId);
                    lessonStepWare.setSort(3);
                    lessonStepWare.setCode(WareTypeEnum.VIDEO.getAction().toUpperCase());
                    lessonStepWareRepository.save(lessonStepWare);
                }

                //预习提示题目
                String questionCode = getCell(row.getCell(j++));
                System.out.println(questionCode);
                // Column 14 is a preview question code. The question is stamped with the lesson id
                // and linked through a TEXT ware as prepare step 4.
                if (StringUtils.isNotBlank(questionCode)) {
                    Ware ware = new Ware();
                    LessonStepWare lessonStepWare = new LessonStepWare();

                    long wareQuestionId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                    long lessonStepWareQuestionId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();

                    Question question = questionRepository.getByCode(questionCode);
                    question.setLessonId(lessonId);
                    questionRepository.update(question);

                    ware.setId(wareQuestionId);
                    ware.setQuestionList(question.getId() + "");
                    ware.setType(WareTypeEnum.TEXT);
                    wareRepository.save(ware);

                    //一级关联
                    lessonStepWare.setId(lessonStepWareQuestionId);
                    lessonStepWare.setTitle("预习提示");
                    lessonStepWare.setLessonId(lessonId);
                    lessonStepWare.setType(LessonsStepWareTypeEnum.PREPARE);
                    lessonStepWare.setWareId(wareQuestionId);
                    lessonStepWare.setSort(4);
                    lessonStepWare.setCode(WareTypeEnum.TEXT.getAction().toUpperCase());
                    lessonStepWareRepository.save(lessonStepWare);
                }

                //是否试看 是|否
                String isFree = getCell(row.getCell(j++));
                // Only the exact text 是 marks the lesson as free to preview; blank or any other
                // value gives UNFREE.
                FreeEnum free = StringUtils.equals(isFree, "是") ? FreeEnum.FREE : FreeEnum.UNFREE;
                System.out.println(free);

                // The course is resolved on every row, not only when a new code appears. When
                // getByCode returns a course, its id replaces oldCourseId, so the lessons attach
                // to the stored course even if its code came from an earlier import.
                Course course = courseRepository.getByCode(oldCourseCode);
                if (Objects.isNull(course)) {
                    course = new Course();

                    course.setId(oldCourseId);
                    course.setCode(oldCourseCode);
                    course.setTitle(oldCourseTitle);
                    course.setGrade(grade);
                    course.setPrice(oldCoursePrice);
                    // Both icon fields get oldCourseIcon, which this method declares but never
                    // reassigns.
                    course.setIcon(oldCourseIcon);
                    course.setRecommendIcon(oldCourseIcon);
                    course.setCategory(category);
                    course.setStatus(BaseStatusEnum.NORMAL);
                    // createInteger returns null for a null sort and otherwise parses by
                    // Integer.decode rules, so a non-numeric sort throws and fails the whole
                    // import.
                    course.setSort(NumberUtils.createInteger(oldCourseSort));

                    courseRepository.save(course);
                } else {
                    oldCourseId = course.getId();
                }


                // An existing lesson is left untouched; step wares and question links made above
                // use its id.
                if (Objects.isNull(lesson)) {
                    lesson = new Lesson();

                    lesson.setId(lessonId);
                    // By this point oldCourseId holds the stored course's id whenever the course
                    // already existed, because of the branch above.
                    lesson.setCourseId(oldCourseId);
                    lesson.setCode(lessonCode);
                    lesson.setTitle(lessonTitle);
                    // Only the first character of the star cell is parsed, so 3 followed by any
                    // text gives star 3; the cell must not be empty.
                    lesson.setStar(NumberUtils.createInteger(lessonStar.substring(0, 1)));
                    lesson.setIsFree(free);
                    lesson.setSort(NumberUtils.createInteger(lessonSort));
                    lesson.setStatus(BaseStatusEnum.NORMAL);
                    lesson.setCategory(category);

                    lessonRepository.save(lesson);
                }

            }
        }
    }

    /**
     * Adds review steps to lessons that already exist: column 0 is the lesson code, 2 the
     * knowledge-point question, 3 review questions, 4 school-sync questions. A blank in columns 2
     * to 4 throws, which fails the whole file.
     */
    private void saveReviewSteps(Workbook workbook, String sheetName) throws Exception {
        Row row = null;
        //根据名称取得课件列表
        Sheet sheet = workbook.getSheet(sheetName);
        if (Objects.nonNull(sheet)) {
            int rows = sheet.getLastRowNum();
            System.out.println(" rows:" + rows);
            //sheet.getLastRowNum() 比实际行数要小1
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                // The first row that was never written ends the sheet.
                row = sheet.getRow(i);
                if (Objects.isNull(row)) {
                    break;
                }
                String lessonCode = getCell(row.getCell(0));
                String importCode = getCell(row.getCell(2));
                String questionCode = getCell(row.getCell(3));
                String schoolQuestionCode = getCell(row.getCell(4));

                // The lesson must already exist; its id is used for every step and question update
                // in this row.
                Lesson lesson = lessonRepository.getByCode(lessonCode);
                if (StringUtils.isBlank(importCode)) {
                    throw new Exception("importCode为空");
                }
                Question question = null;
                // Exceptions from this lookup are printed here and not rethrown.
                try {
                    question = questionRepository.getByCode(importCode);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }

                //知识考点
                long wareId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                Ware ware = new Ware();
                ware.setId(wareId);
                ware.setType(WareTypeEnum.TEXT);
                ware.setQuestionList(question.getId() + "");
                wareRepository.save(ware);

                //二级关联
                LessonStepWare lessonStepWare = new LessonStepWare();
                lessonStepWare.setTitle("知识考点");
                lessonStepWare.setLessonId(lesson.getId());
                lessonStepWare.setType(LessonsStepWareTypeEnum.REVIEW);
                lessonStepWare.setWareId(wareId);
                lessonStepWare.setSort(1);
                lessonStepWareRepository.save(lessonStepWare);

                //复习答题 题目code | 题目code
                if (StringUtils.isBlank(questionCode)) {
                    throw new Exception("questionCode 为空");
                }
                String questionStr = "";
                // Codes are split on | and fetched in one call, and their ids are joined with
                // commas. For example, codes A|B with ids 11 and 12 give 11,12; the order follows
                // the returned list.
                String[] questionCodeList = questionCode.split("\\|");
                List<Question> questionList = questionRepository.getQuestionsByCode(questionCodeList);
                for (int j = 0; j < questionList.size(); j++) {
                    questionStr += questionList.get(j).getId() + ",";
                }
                // Drops the trailing comma. If no questions come back, the string stays empty and
                // the ASK ware gets an empty list.
                if (StringUtils.isNotBlank(questionStr)) {
                    questionStr = questionStr.substring(0, questionStr.length() - 1);
                }

                long questionCodeId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                Ware answerWare = new Ware();
                answerWare.setId(questionCodeId);
                answerWare.setType(WareTypeEnum.ASK);
                answerWare.setQuestionList(questionStr);
                wareRepository.save(answerWare);

                //二级关联
                LessonStepWare questionCodeStep = new LessonStepWare();
                questionCodeStep.setTitle("复习答题");
                questionCodeStep.setLessonId(lesson.getId());
                questionCodeStep.setWareId(answerWare.getId());
                questionCodeStep.setSort(2);
                questionCodeStep.setType(LessonsStepWareTypeEnum.REVIEW);
                lessonStepWareRepository.save(questionCodeStep);

                // Stamps the answer questions with this lesson id and with REVIEW's ordinal. The
                // stored number is the enum's position, so it changes if NodeTypeEnum is
                // reordered.
                questionRepository.updateByCode(lesson.getId() + "", NodeTypeEnum.REVIEW.ordinal(), questionCodeList);

                //校内同步
                if (StringUtils.isBlank(schoolQuestionCode)) {
                    throw new Exception("schoolQuestionCode 为空");
                }
                // Each school-sync code is updated on its own with its 1-based position under the
                // SCHOOL_STUDY ordinal. For example, X|Y gives X position 1 and Y position 2.
                String[] schoolCodes = schoolQuestionCode.split("\\|");
                for (int j = 0; j < schoolCodes.length; j++) {
                    questionRepository.updateByCode(lesson.getId() + "", NodeTypeEnum.SCHOOL_STUDY.ordinal(), schoolCodes[j], j + 1);
                }
            }
        }
    }


    /**
     * Reads the interactive question sheet, one question per row: code, type, stem, image, audio,
     * options A to C, analyses A to C, answer and comments A to C in columns 0 to 14.
     */
    private void saveQuestion(Workbook workbook, String sheetName) {
        Sheet sheet = workbook.getSheet(sheetName);
        Row row = null;
        if (Objects.nonNull(sheet)) {
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                row = sheet.getRow(i);
                int j = 0;

                Question question = new Question();
                // A fresh id is drawn for every row; nothing is looked up by code here.
                long questionId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();

                String code = getCell(row.getCell(j++));
                if(StringUtils.isBlank(code)){
                    // This is a return, not a continue: the first blank code ends this sheet,
                    // though the caller still goes on to the course sheet.
                    return;
                }
                String type = getCell(row.getCell(j++));
                // Type 1 is PICTURE, 2 is TEXT, and any other value, blank included, is ASK.
                QuestionTypeEnum questionType = StringUtils.equals(type, "1") ? QuestionTypeEnum.PICTURE :
                        StringUtils.equals(type, "2") ? QuestionTypeEnum.TEXT : QuestionTypeEnum.ASK;

                String content = getCell(row.getCell(j++));
                String image = getCell(row.getCell(j++));
                String audio = getCell(row.getCell(j++));
                Map<String, String> contentsMap = new HashMap<>();
                String optionA = getCell(row.getCell(j++));
                contentsMap.put("A", optionA);
                String optionB = getCell(row.getCell(j++));
                contentsMap.put("B", optionB);
                String optionC = getCell(row.getCell(j++));
                contentsMap.put("C", optionC);
                // fastjson leaves null values out by default, so an option whose cell is missing
                // is absent from the JSON rather than written as null.
                String options = JSONObject.toJSONString(contentsMap);
                String analysisA = getCell(row.getCell(j++));
                String analysisB = getCell(row.getCell(j++));
                String analysisC = getCell(row.getCell(j++));
                String answer = getCell(row.getCell(j++));
                String commentA = getCell(row.getCell(j++));
                String commentB = getCell(row.getCell(j++));
                String commentC = getCell(row.getCell(j++));

                question.setId(questionId);
                question.setCode(code);
                if (StringUtils.isNotBlank(content)) {
                    question.setContent(content);
                }
                question.setType(questionType);
                if (StringUtils.isNotBlank(image)) {
                    // Image names get the imgUrl prefix, while audio and analyses get warUrl;
                    // blank ones are left unset.
                    question.setImage(imgUrl + image);
                }
                // The options JSON is kept only when option A is present, whatever B and C hold.
                if (StringUtils.isNotBlank(optionA)) {
                    question.setOptions(options);
                }
                if (StringUtils.isNotBlank(audio)) {
                    question.setAudio(warUrl + audio);
                }
                question.setAnswer(answer);
                // The three analyses are set together, gated on A alone; the same holds for the
                // three plain-text comments below.
                if (StringUtils.isNotBlank(analysisA)) {
                    question.setAnalysisA(warUrl + analysisA);
                    question.setAnalysisB(warUrl + analysisB);
                    question.setAnalysisC(warUrl + analysisC);
                }
                if (StringUtils.isNotBlank(commentA)) {
                    question.setCommentA(commentA);
                    question.setCommentB(commentB);
                    question.setCommentC(commentC);
                }

                questionRepository.save(question);
            }
        }
    }

    /**
     * Review question reader. It adds a comment type in column 12, comments in 13 to 15, and
     * feature text, images and audio in 16 to 18. A missing row or a blank code ends the sheet,
     * and no id is drawn here, unlike in saveQuestion.
     */
    private void saveReviewQuestion(Workbook workbook, String sheetName) {
        Sheet sheet = workbook.getSheet(sheetName);
        Row row = null;
        if (Objects.nonNull(sheet)) {
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                row = sheet.getRow(i);
                if (Objects.isNull(row)) {
                    break;
                }
                int j = 0;

                Question question = new Question();

                String code = getCell(row.getCell(j++));
                if (StringUtils.isBlank(code)) {
                    break;
                }

                //题目类型
                String type = getCell(row.getCell(j++));
                // Type 3 is ASK, and any value outside 1 to 3 is BIG_PICTURE, so a blank type
                // gives BIG_PICTURE here, whereas saveQuestion gives ASK.
                QuestionTypeEnum questionType = StringUtils.equals(type, "1") ? QuestionTypeEnum.PICTURE :
                        StringUtils.equals(type, "2") ? QuestionTypeEnum.TEXT :
                                StringUtils.equals(type, "3") ? QuestionTypeEnum.ASK : QuestionTypeEnum.BIG_PICTURE;
                //提干
                String content = getCell(row.getCell(j++));
                //图片
                String image = getCell(row.getCell(j++));
                //音频
                String audio = getCell(row.getCell(j++));
                //选项
                Map<String, String> contentsMap = new HashMap<>();
                String optionA = getCell(row.getCell(j++));
                contentsMap.put("A", optionA);
                String optionB = getCell(row.getCell(j++));
                contentsMap.put("B", optionB);
                String optionC = getCell(row.getCell(j++));
                contentsMap.put("C", optionC);
                String options = JSONObject.toJSONString(contentsMap);
                //错误语音集
                String analysisA = getCell(row.getCell(j++));
                String analysisB = getCell(row.getCell(j++));
                String analysisC = getCell(row.getCell(j++));
                //正确答案
                String answer = getCell(row.getCell(j++));
                //解析类型
                String commentType = getCell(row.getCell(j++));
                //解析cdn需求 根据类型拼成json串
                String commentA = getCell(row.getCell(j++));
                String commentB = getCell(row.getCell(j++));
                String commentC = getCell(row.getCell(j++));

                //特写
                String featureText = getCell(row.getCell(j++));
                String featureImg = getCell(row.getCell(j++));
                String featureAudio = getCell(row.getCell(j++));

                //赋值
                question.setCode(code);
                if (StringUtils.isNotBlank(content)) {
                    question.setContent(content);
                }
                question.setType(questionType);
                if (StringUtils.isNotBlank(image)) {
                    question.setImage(imgUrl + image);
                }
                if (StringUtils.isNotBlank(optionA)) {
                    question.setOptions(options);
                }
                if (StringUtils.isNotBlank(audio)) {
                    question.setAudio(warUrl + audio);
                }
                question.setAnswer(answer);
                if (StringUtils.isNotBlank(analysisA)) {
                    question.setAnalysisA(warUrl + analysisA);
                    question.setAnalysisB(warUrl + analysisB);
                    question.setAnalysisC(warUrl + analysisC);
                }
                // Each comment becomes a JSON object shaped by the type: 文字 puts the text under
                // text, 图片 puts imgUrl plus the name under img, and 解析图片 puts it under bgImg. For
                // example, type 图片 with a.png gives an empty text and img set to imgUrl followed
                // by a.png; an unknown type stores {}.
                if (StringUtils.isNotBlank(commentType) && StringUtils.isNotBlank(commentA)) {
                    JSONObject jsonObject = new JSONObject();
                    if ("文字".equals(commentType)) {
                        jsonObject.put("text", commentA);
                        jsonObject.put("img", "");
                    } else if ("图片".equals(commentType)) {
                        jsonObject.put("text", "");
                        jsonObject.put("img", imgUrl + commentA);
                    } else if ("解析图片".equals(commentType)) {
                        jsonObject.put("text", "");
                        jsonObject.put("img", "");
                        jsonObject.put("bgImg", imgUrl + commentA);
                    }
                    String s = JSONObject.toJSONString(jsonObject);
                    question.setCommentA(s);
                }
                // Same mapping for comment B; all three comments share the one type column.
                if (StringUtils.isNotBlank(commentType) && StringUtils.isNotBlank(commentB)) {
                    JSONObject jsonObject = new JSONObject();
                    if ("文字".equals(commentType)) {
                        jsonObject.put("text", commentB);
                        jsonObject.put("img", "");
                    } else if ("图片".equals(commentType)) {
                        jsonObject.put("text", "");
                        jsonObject.put("img", imgUrl + commentB);
                    } else if ("解析图片".equals(commentType)) {
                        jsonObject.put("text", "");
                        jsonObject.put("img", "");
                        jsonObject.put("bgImg", imgUrl + commentB);
                    }

                    String s = JSONObject.toJSONString(jsonObject);
                    question.setCommentB(s);
                }
                // Same mapping for comment C.
                if (StringUtils.isNotBlank(commentType) && StringUtils.isNotBlank(commentC)) {
                    JSONObject jsonObject = new JSONObject();
                    if ("文字".equals(commentType)) {
                        jsonObject.put("text", commentC);
                        jsonObject.put("img", "");
                    } else if ("图片".equals(commentType)) {
                        jsonObject.put("text", "");
                        jsonObject.put("img", imgUrl + commentC);
                    } else if ("解析图片".equals(commentType)) {
                        jsonObject.put("text", "");
                        jsonObject.put("img", "");
                        jsonObject.put("bgImg", imgUrl + commentC);
                    }
                    String s = JSONObject.toJSONString(jsonObject);
                    question.setCommentC(s);
                }
                // Feature entries are ordered with the images first, one per |-separated name,
                // then the text, then the audio. For example, a.png|b.png plus some text gives
                // three entries.
                JSONArray jsonArray = new JSONArray();
                //特写
                if (StringUtils.isNotBlank(featureImg)) {
                    String[] split = featureImg.split("\\|");
                    for (int k = 0; k < split.length; k++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("text", "");
                        jsonObject.put("img", imgUrl + split[k]);
                        jsonObject.put("audio", "");
                        jsonArray.add(jsonObject);
                    }
                }
                if (StringUtils.isNotBlank(featureText)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("text", featureText);
                    jsonObject.put("img", "");
                    jsonObject.put("audio", "");
                    jsonArray.add(jsonObject);
                }
                // The feature audio name is stored with no URL prefix, unlike the question audio.
                if (StringUtils.isNotBlank(featureAudio)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("text", "");
                    jsonObject.put("img", "");
                    jsonObject.put("audio", featureAudio);
                    jsonArray.add(jsonObject);
                }
                // The feature field is left unset when all three feature cells are blank.
                if (jsonArray.size() != 0) {
                    question.setFeature(JSONArray.toJSONString(jsonArray));
                }
                System.out.println(JSONArray.toJSONString(jsonArray));

                questionRepository.save(question);
            }
        }
    }

    /**
     * Picks the POI workbook class from the text after the last dot, compared case-sensitively:
     * .xls opens HSSF, .xlsx opens XSSF, and anything else, such as .XLSX, throws. A name with no
     * dot makes substring throw, which the callers also turn into DATA_ERROR.
     */
    private Workbook getWorkbook(InputStream inputStream, String fileName) throws Exception {
        Workbook workbook = null;
        //获取Excel后缀名
        String fileType = fileName.substring(fileName.lastIndexOf("."));
        //获取Excel工作簿
        if (excel2003L.equals(fileType)) {
            workbook = new HSSFWorkbook(inputStream);
        } else if (excel2007U.equals(fileType)) {
            workbook = new XSSFWorkbook(inputStream);
        } else {
            throw new Exception("解析的文件格式有误！");
        }
        return workbook;
    }


    /**
     * Reads any cell as text by converting its type in place, which changes that cell in the
     * loaded workbook. A missing cell gives null, which the StringUtils checks in the readers
     * treat as blank.
     */
    private String getCell(Cell cell) {
        if (Objects.nonNull(cell)) {
            //将单元格中的类型改为String
            cell.setCellType(Cell.CELL_TYPE_STRING);
            //数字也以字符串形式取出
            return cell.getStringCellValue();
        }
        return null;
    }

    /**
     * Imports only the course sheet from a file on disk, so the questions it names must already be
     * stored. The path's own extension chooses the workbook format, and try-with-resources closes
     * the stream whether or not the import fails.
     */
    @Override
    public ApiResult saveCourseByExcel(String file) {
        try (InputStream in = new FileInputStream(file)) {
            saveCourse(getWorkbook(in, file), "课程课件");
        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok("导入结束");
    }
}
