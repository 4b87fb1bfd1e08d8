/*
 * Builds and maintains per-session learning reports. creationUserReport stores a blank report
 * under a caller-supplied id, and that id comes back as requestId on every later call. As the
 * learner opens study steps or answers questions, updateReportComment and updateQuestion read
 * Redis sorted sets keyed by uid and requestId (visited steps, stars, correctly answered
 * questions). They copy the set sizes onto the report as counts and fill in comments and done
 * flags. The read methods turn stored reports into MemberReportVO objects through
 * getMemberReportVO, which also works out display dates and elapsed minutes from the created and
 * modified timestamps.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.cache.RedisCacheCom;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.MemberReport;
import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.HaveReadEnum;
import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.StudyDoneEnum;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.repository.MemberReportRepository;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.repository.WareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberReportService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.MemberReportVO;
import cn.gallatec.xyyf.vo.WareAnswerVO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class MemberReportServiceImpl implements MemberReportService {
    private static final Logger log = LoggerFactory.getLogger(MemberReportServiceImpl.class);
    @Autowired
    private MemberReportRepository memberReportRepository;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private LessonRepository lessonRepository;
    @Autowired
    private LessonStepWareRepository lessonStepWareRepository;

    @Autowired
    private QuestionRepository questionRepository;

    @Autowired
    private WareRepository wareRepository;
    @Autowired
    private RedisCacheCom redisCacheCom;

    /**
     * Creates the first report for one learning session, and uuid becomes its id, which later
     * comes back as requestId to the update and read methods. All counters start at zero and every
     * done flag starts UNDONE, so later updates only move them forward from here.
     */
    @Override
    public void creationUserReport(Long uuid, String uid, Long courseId, Long lessonId, LessonsStepWareTypeEnum type) {
        // lessonId must refer to an existing lesson, because its getters are called below without
        // a null check, for the fallback course id and for the title.
        Lesson lesson = lessonRepository.find(lessonId);
        Course course = null;
        if (0L == courseId) {
            //courseId为0时，使用课时所属的课程
            course = courseRepository.find(lesson.getCourseId());
        } else {
            course = courseRepository.find(courseId);
        }
        // Any step type other than REVIEW is recorded as a PREPARE node.
        NodeTypeEnum nodeType = NodeTypeEnum.PREPARE;
        if (type == LessonsStepWareTypeEnum.REVIEW) {
            nodeType = NodeTypeEnum.REVIEW;
        }
        lessonStepWareRepository.getByLessonIdAndType(lesson.getId(), type);
        // A random phrase is picked by shuffling the list in place and taking its first element,
        // so the list must not be empty.
        List<String> learningLinkF = BaseConstant.markedWordsMap.get(BaseConstant.LEARNING_LINK_F);
        Collections.shuffle(learningLinkF);
        List<String> promptLinkF = BaseConstant.markedWordsMap.get(BaseConstant.PROMPT_LINK_F);
        Collections.shuffle(promptLinkF);
        MemberReport memberReport = new MemberReport();
        memberReport.setId(uuid);
        memberReport.setCourseId(course.getId());
        memberReport.setLessonId(lessonId);
        memberReport.setCourseTitle(course.getTitle());
        memberReport.setLessonTitle(lesson.getTitle());
        memberReport.setUid(uid);
        //设置节点类型
        memberReport.setType(nodeType);
        //course的分类
        memberReport.setCategory(course.getCategory());
        //设置阅读状态
        memberReport.setHaveRead(HaveReadEnum.UNREAD);
        memberReport.setStepCount(0);
        memberReport.setQuestionCount(0);
        memberReport.setStarCount(0);
        // Only preparation reports start with the default study and tip comments; review reports
        // keep them null until an ASK or TEXT step sets them in updateReportComment.
        if (type == LessonsStepWareTypeEnum.PREPARE) {
            memberReport.setStudyComment(learningLinkF.get(0));
            memberReport.setTipComment(promptLinkF.get(0));
        }
        memberReport.setDay(DateUtil.getDateStr());
        memberReport.setStudyDone(StudyDoneEnum.UNDONE);
        memberReport.setTipDone(StudyDoneEnum.UNDONE);
        memberReport.setQuestionFirstDone(StudyDoneEnum.UNDONE);
        memberReport.setQuestionSecondDone(StudyDoneEnum.UNDONE);
        memberReport.setQuestionThirdDone(StudyDoneEnum.UNDONE);
        memberReportRepository.save(memberReport);
    }

    /**
     * 更新报告的学习环节数、星星数和评语
     *
     * @param uid
     * @param requestId
     * @param wareType
     * @return
     */
    @Override
    public ApiResult updateReportComment(String uid, Long requestId, WareTypeEnum wareType) {

        // Only requestId and wareType are checked here; uid goes straight into the Redis key
        // builders.
        if (Objects.isNull(requestId) || Objects.isNull(wareType)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        MemberReport memberReport = memberReportRepository.find(requestId);
        if (Objects.isNull(memberReport)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The modified time is refreshed on every accepted call, even when nothing else changes,
        // because getMemberReportVO measures study minutes from created to modified.
        memberReport.setGmtModified(dateFormat.format(new Date()));
        int starSize = 0;
        int oldLinkSize = 0;
        int newLinkSize = 0;
        //计算学习过的单词数
        String starKey = redisCacheCom.getUuidStar(uid, requestId);
        // getZset keeps only the member values, so the star count is the number of distinct
        // members in the set.
        Set<ZSetOperations.TypedTuple<String>> starTuples = redisCacheCom.getZSetOperations(starKey);
        Set<String> starSet = getZset(starTuples);
        starSize = starSet.size();

        //计算已经学习过小环节的列表
        String linkKey = redisCacheCom.getLink(uid, requestId);
        Set<ZSetOperations.TypedTuple<String>> linkTuples = redisCacheCom.getZSetOperations(linkKey);
        Set<String> linkSet = getZset(linkTuples);
        // Step counting relies on set semantics: adding the ware type name grows the set only if
        // that step was not yet recorded. Example: stored {VIDEO name}, wareType TEXT gives sizes
        // 1 then 2 and goes on; wareType VIDEO gives 1 and 1 and returns early.
        oldLinkSize = linkSet.size();
        linkSet.add(wareType.getName());
        newLinkSize = linkSet.size();
        //如果两次的长度没有变化，说明已经点击过了，只更新修改时间
        if (oldLinkSize == newLinkSize) {
            memberReportRepository.update(memberReport);
            // false tells the caller this step was already counted; true in the branches below
            // means it was newly counted.
            return ApiResult.ok(false);
        }
        // The step is written to Redis before the type branches, so it stays recorded there even
        // when the type falls through to DATA_ERROR and the report is not saved.
        redisCacheCom.setZSetOperations(linkKey, wareType.getName(), 3, TimeUnit.HOURS);
        // stepCount becomes the number of distinct steps including this one; the star count is
        // copied as read above.
        memberReport.setStarCount(starSize);
        memberReport.setStepCount(newLinkSize);
        // Interactive and video steps only change the counts, while ASK and TEXT also swap in a
        // random completion comment and mark their part DONE.
        if (wareType == WareTypeEnum.INTERACTIVE || wareType == WareTypeEnum.VIDEO) {
            memberReport.setStepCount(newLinkSize);
            memberReportRepository.update(memberReport);
            return ApiResult.ok(true);
        } else if (wareType == WareTypeEnum.ASK) {
            List<String> learningLinkT = BaseConstant.markedWordsMap.get(BaseConstant.LEARNING_LINK_T);
            Collections.shuffle(learningLinkT);
            memberReport.setStudyComment(learningLinkT.get(0));
            memberReport.setStudyDone(StudyDoneEnum.DONE);
            memberReportRepository.update(memberReport);
            return ApiResult.ok(true);
        } else if (wareType == WareTypeEnum.TEXT) {
            //提示
            List<String> promptLinkT = BaseConstant.markedWordsMap.get(BaseConstant.PROMPT_LINK_T);
            Collections.shuffle(promptLinkT);
            memberReport.setTipComment(promptLinkT.get(0));
            memberReport.setTipDone(StudyDoneEnum.DONE);
            memberReportRepository.update(memberReport);
            return ApiResult.ok(true);
        }
        // Any other ware type returns DATA_ERROR without saving the report.
        return ApiResult.error(ApiCode.DATA_ERROR);

    }

    /**
     * Records the learner's answer in one of three question slots of an interactive ware. A slot
     * already marked DONE is never overwritten, while an incorrect answer stores UNDONE, so a
     * later correct answer can still fill that slot.
     */
    @Override
    public ApiResult updateQuestion(WareAnswerVO wareAnswerVO, Boolean correct, WareTypeEnum wareType) {
        long wareId = wareAnswerVO.getWareId();
        Ware ware = wareRepository.find(wareId);
        // Answers on any ware that is not INTERACTIVE are accepted without touching the report.
        if (ware.getType() != WareTypeEnum.INTERACTIVE) {
            return ApiResult.ok();
        }
        // Slot mapping: remainder 1 is the first question, 2 the second and 0 the third. For
        // example, 4 gives 1 (first slot), 5 gives 2 and 6 gives 0 (third slot).
        long num = wareAnswerVO.getManyQuestions() % 3;
        MemberReport memberReport = memberReportRepository.find(wareAnswerVO.getRequestId());
        if (Objects.isNull(memberReport)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        memberReport.setGmtModified(dateFormat.format(new Date()));
        //第三次的动画环节也算进来
        if (num == 0) {
            // This writes to the same visited-step set that updateReportComment uses, so the step
            // counts only once, whichever method records it first.
            String linkKey = redisCacheCom.getLink(wareAnswerVO.getUid(), wareAnswerVO.getRequestId());
            redisCacheCom.setZSetOperations(linkKey, wareType.getName(), 3, TimeUnit.HOURS);
            Set<ZSetOperations.TypedTuple<String>> linkTuples = redisCacheCom.getZSetOperations(linkKey);
            int newLinkSize = getZset(linkTuples).size();
            memberReport.setStepCount(newLinkSize);
        }
        // If the chosen slot is already DONE the answer is ignored, and only the modified time
        // and, for the third slot, stepCount are saved.
        if (num == 1 && memberReport.getQuestionFirstDone() == StudyDoneEnum.DONE) {
            memberReportRepository.update(memberReport);
            return ApiResult.ok();
        } else if (num == 2 && memberReport.getQuestionSecondDone() == StudyDoneEnum.DONE) {
            memberReportRepository.update(memberReport);
            return ApiResult.ok();
        } else if (num == 0 && memberReport.getQuestionThirdDone() == StudyDoneEnum.DONE) {
            memberReportRepository.update(memberReport);
            return ApiResult.ok();
        }
        String questionKey = redisCacheCom.getQuestion(wareAnswerVO.getUid(), wareAnswerVO.getRequestId());
        // Only correct answers add the question id (target) to the Redis set, so questionCount
        // counts distinct correctly answered questions and a repeated one does not raise it.
        if (correct) {
            redisCacheCom.setZSetOperations(questionKey, wareAnswerVO.getTarget() + "", 3, TimeUnit.HOURS);

        }
        Set<ZSetOperations.TypedTuple<String>> questionTuples = redisCacheCom.getZSetOperations(questionKey);
        int newQuestionSize = getZset(questionTuples).size();

        //查询星星的个数
        String starKey = redisCacheCom.getUuidStar(wareAnswerVO.getUid(), wareAnswerVO.getRequestId());
        Set<ZSetOperations.TypedTuple<String>> starTuples = redisCacheCom.getZSetOperations(starKey);

        //查询question里面的数据，确认选项的文字内容
        Question question = questionRepository.find(wareAnswerVO.getTarget());
        String answer = wareAnswerVO.getAnswer();
        String comment = null;
        // The answer letter is matched without regard to case; any letter other than A, B or C
        // leaves comment null, and that null is stored in the slot.
        switch (answer.toUpperCase()) {
            case "A":
                comment = question.getCommentA();
                break;
            case "B":
                comment = question.getCommentB();
                break;
            case "C":
                comment = question.getCommentC();
                break;
        }
        StudyDoneEnum done = null;
        if (correct) {
            done = StudyDoneEnum.DONE;
        } else {
            done = StudyDoneEnum.UNDONE;
        }

        // Any remainder other than 1 or 2, that is 0, writes the third slot.
        if (num == 1) {
            memberReport.setQuestionFirstComment(comment);
            memberReport.setQuestionFirstDone(done);
        } else if (num == 2) {
            memberReport.setQuestionSecondComment(comment);
            memberReport.setQuestionSecondDone(done);
        } else {
            memberReport.setQuestionThirdComment(comment);
            memberReport.setQuestionThirdDone(done);
        }
        memberReport.setQuestionCount(newQuestionSize);
        // The star set is only read here; this method never adds stars.
        memberReport.setStarCount(getZset(starTuples).size());
        memberReportRepository.update(memberReport);
        return ApiResult.ok();
    }

    /**
     * Returns one report as a view object, looked up by requestId alone; uid is only checked for
     * emptiness. Passing READ also marks the report read and saves it before the view is built.
     */
    @Override
    public ApiResult singleReport(String uid, Long requestId, HaveReadEnum haveRead) {
        //尝试去拿到report报告，返回结果
        if (StringUtils.isEmpty(uid) || Objects.isNull(requestId) || requestId == 0) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        MemberReport memberReport = memberReportRepository.find(requestId);
        if (Objects.isNull(memberReport)) {
            // A missing report is reported as PARAMETER_ERROR here, not NOT_RESOURSE as in the
            // update methods.
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        //设置阅读状态
        if (HaveReadEnum.READ == haveRead) {
            memberReport.setHaveRead(HaveReadEnum.READ);
            memberReportRepository.update(memberReport);
        }
        // If building the view throws, the stack trace is printed and the result carries a null
        // body.
        MemberReportVO memberReportVO = null;
        try {
            memberReportVO = getMemberReportVO(memberReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ApiResult.ok(memberReportVO);
    }

    /**
     * Returns up to the ten newest reports of the user across all categories, relying on the
     * repository's descending gmtCreated order.
     */
    @Override
    public ApiResult generalReport(String uid) {
        //尝试去拿到report报告，返回结果
        if (StringUtils.isEmpty(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<MemberReport> memberReports = memberReportRepository.getByUidOrderByGmtCreatedDesc(uid);
        if (Objects.isNull(memberReports)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        //规定只能返回10条记录
        memberReports = memberReports.stream().limit(10).collect(Collectors.toList());
        //按照vo返回数据
        List<MemberReportVO> memberReportVOS = new ArrayList<>();
        // A report whose conversion throws still adds a null entry, so the list length matches the
        // number of reports taken.
        memberReports.forEach(memberReport -> {
            MemberReportVO memberReportVO = null;
            try {
                memberReportVO = getMemberReportVO(memberReport);
            } catch (Exception e) {
                e.printStackTrace();
            }
            memberReportVOS.add(memberReportVO);
        });
        return ApiResult.ok(memberReportVOS);
    }

    /**
     * Counts unread reports by loading them all and taking the list size, and a null list counts
     * as 0.
     */
    @Override
    public ApiResult notReadReportCount(String uid) {
        if (StringUtils.isEmpty(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<MemberReport> memberReportList = memberReportRepository.getByUidAndHaveRead(uid, HaveReadEnum.UNREAD);
        if (Objects.isNull(memberReportList)) {
            return ApiResult.ok(0);
        }
        return ApiResult.ok(memberReportList.size());
    }

    /**
     * 获取set集合
     *
     * @param typedTuples
     * @return
     */
    private Set<String> getZset(Set<ZSetOperations.TypedTuple<String>> typedTuples) {
        // Scores are dropped and only member strings are kept, so the result is the set of
        // distinct members; the input must not be null, since it is iterated without a check.
        Set<String> stringSet = new HashSet<>(20);
        Iterator<ZSetOperations.TypedTuple<String>> iterator = typedTuples.iterator();
        while (iterator.hasNext()) {
            ZSetOperations.TypedTuple<String> next = iterator.next();
            stringSet.add(next.getValue());
        }
        //防止出现占位的空数据
        stringSet.remove("");
        return stringSet;
    }

    /**
     * 获取未读数
     *
     * @param uid
     * @return
     */
    @Override
    public ApiResult getUnreadCount(String uid) {
        if (StringUtils.isEmpty(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The count comes straight from a repository query rather than from loading the report
        // list.
        long count = memberReportRepository.getUnreadCount(uid);
        return ApiResult.ok(count);
    }

    @Override
    public ApiResult updateReviewReport(String uid, Long requestId) {
        if (Objects.isNull(requestId) || Objects.isNull(requestId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        MemberReport memberReport = memberReportRepository.find(requestId);
        if (Objects.isNull(memberReport)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        memberReport.setGmtModified(dateFormat.format(new Date()));

        return ApiResult.error(ApiCode.DATA_ERROR);

    }

    /**
     * 封装vo 获取report 展示数据用到的
     *
     * @param memberReport
     * @return
     */
    @Override
    public MemberReportVO getMemberReportVO(MemberReport memberReport) {
        MemberReportVO memberReportVO = new MemberReportVO();
        memberReportVO.setUid(memberReport.getUid());
        // The report id is exposed as request_id, the value clients pass back as requestId.
        memberReportVO.setRequest_id(memberReport.getId());
        memberReportVO.setCourseId(memberReport.getCourseId());
        memberReportVO.setLessonId(memberReport.getLessonId());
        memberReportVO.setCourseTitle(memberReport.getCourseTitle());
        memberReportVO.setLessonTitle(memberReport.getLessonTitle());
        memberReportVO.setType(memberReport.getType());
        memberReportVO.setCategory(memberReport.getCategory());
        memberReportVO.setStepCount(memberReport.getStepCount());
        memberReportVO.setQuestionCount(memberReport.getQuestionCount());
        memberReportVO.setStarCount(memberReport.getStarCount());
        memberReportVO.setStudyComment(memberReport.getStudyComment());
        memberReportVO.setTipComment(memberReport.getTipComment());
        memberReportVO.setQuestionFirstComment(memberReport.getQuestionFirstComment());
        memberReportVO.setQuestionSecondComment(memberReport.getQuestionSecondComment());
        memberReportVO.setQuestionThirdComment(memberReport.getQuestionThirdComment());
        memberReportVO.setHaveRead(memberReport.getHaveRead());
        memberReportVO.setStudyDone(memberReport.getStudyDone());
        memberReportVO.setTipDone(memberReport.getTipDone());
        memberReportVO.setQuestionFirstDone(memberReport.getQuestionFirstDone());
        memberReportVO.setQuestionSecondDone(memberReport.getQuestionSecondDone());
        memberReportVO.setQuestionThirdDone(memberReport.getQuestionThirdDone());
        memberReportVO.setAccuracy(memberReport.getAccuracy());

        // gmtCreated and gmtModified are parsed as yyyy-MM-dd HH:mm:ss strings, the same pattern
        // the update methods use when they write gmtModified.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat startTimeFormat = new SimpleDateFormat("yyyy.MM.dd-HH:mm");
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日");
        // 获取数据库记录的创建时间
        String gmtCreated = memberReport.getGmtCreated();
        try {
            //开始时间
            memberReportVO.setStarDate(startTimeFormat.format(dateFormat.parse(gmtCreated)));
            memberReportVO.setDate(dayFormat.format(dateFormat.parse(gmtCreated)));
            //计时信息，分钟
            String gmtModified = memberReport.getGmtModified();

            // Elapsed study time in whole minutes: the millisecond difference is divided by 1000
            // and then by 60, truncating. Example: 45,000 ms gives 0, which is shown as 1; 210,000
            // ms gives 3.
            long time = dateFormat.parse(gmtModified).getTime() - dateFormat.parse(gmtCreated).getTime();

            time = (time / 1000) / 60;
            // A zero result is raised to 1, so a report with under a minute of activity still
            // shows one minute.
            memberReportVO.setTime(time == 0 ? 1 : time);
        } catch (ParseException e) {
            log.error(e.getMessage());
        }
        return memberReportVO;
    }

    /**
     * Works like the single-argument generalReport but only returns reports of the given course
     * category.
     */
    @Override
    public ApiResult generalReport(String uid, CategoryEnum category) {
        //尝试去拿到report报告，返回结果
        if (StringUtils.isEmpty(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<MemberReport> memberReports = memberReportRepository.getByUidAndCategoryOrderByGmtCreatedDesc(uid, category);
        if (Objects.isNull(memberReports)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        //规定只能返回10条记录
        memberReports = memberReports.stream().limit(10).collect(Collectors.toList());
        //按照vo返回数据
        List<MemberReportVO> memberReportVOS = new ArrayList<>();
        memberReports.forEach(memberReport -> {
            MemberReportVO memberReportVO = null;
            try {
                memberReportVO = getMemberReportVO(memberReport);
            } catch (Exception e) {
                e.printStackTrace();
            }
            memberReportVOS.add(memberReportVO);
        });
        return ApiResult.ok(memberReportVOS);

    }
}
