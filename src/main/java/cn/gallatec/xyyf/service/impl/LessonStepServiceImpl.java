/*
 * Serves a member's progress through a lesson's steps. It lists a lesson's step wares and returns
 * one ware's content. It judges answers during study and during review, then scores a finished
 * review into a report and review stars. It also logs when a member enters and leaves a step and
 * when a step is completed. Prepare-phase stars are kept in a Redis sorted set of earned ids per
 * uid and lesson, which is rebuilt from stored correct question results when empty. Review answers
 * go into per-request correct and mistake sets that answerOver counts. The snowflake id returned
 * by lessonStep is handed to report creation and later used as the report's key.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.cache.RedisCacheCom;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.entity.MemberLessonStar;
import cn.gallatec.xyyf.entity.MemberLessonStepLog;
import cn.gallatec.xyyf.entity.MemberLessonStepResult;
import cn.gallatec.xyyf.entity.MemberQuestionResult;
import cn.gallatec.xyyf.entity.MemberReport;
import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.enums.CreateReportEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.WareStepEnum;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.repository.MemberLessonStarRepository;
import cn.gallatec.xyyf.repository.MemberLessonStepLogRepository;
import cn.gallatec.xyyf.repository.MemberLessonStepResultRepository;
import cn.gallatec.xyyf.repository.MemberQuestionResultRepository;
import cn.gallatec.xyyf.repository.MemberReportRepository;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.repository.WareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.LessonCombinationService;
import cn.gallatec.xyyf.service.LessonStepService;
import cn.gallatec.xyyf.service.MemberLessonStarLogService;
import cn.gallatec.xyyf.service.MemberLessonStarService;
import cn.gallatec.xyyf.service.MemberQuestionResultService;
import cn.gallatec.xyyf.service.MemberReportService;
import cn.gallatec.xyyf.service.MemberStudyLogService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.util.SnowflakeIdUtil;
import cn.gallatec.xyyf.vo.LessonStepTitleVO;
import cn.gallatec.xyyf.vo.MemberReportVO;
import cn.gallatec.xyyf.vo.WareAnswerVO;
import cn.gallatec.xyyf.vo.WareJudgeVO;
import cn.gallatec.xyyf.vo.WareLinkContentVO;

import com.alibaba.fastjson.JSON;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 课程步骤ServiceImpl
 */
@Service
@Transactional
public class LessonStepServiceImpl implements LessonStepService {

    private static final Logger log = LoggerFactory.getLogger(LessonStepServiceImpl.class);

    @Autowired
    private LessonStepWareRepository lessonStepWareRepository;

    @Autowired
    private WareRepository wareRepository;

    @Autowired
    private QuestionRepository questionRepository;

    @Autowired
    private CourseRepository courseRepository;

    @Autowired
    private MemberLessonStarRepository memberLessonStarRepository;

    @Autowired
    private MemberQuestionResultRepository memberQuestionResultRepository;

    @Autowired
    private MemberReportRepository memberReportRepository;

    /**
     * Runs the study log and report creation started in lessonStep on another thread, so
     * lessonStep returns without waiting for them.
     */
    @Autowired
    private ExecutorService threadPoolAsyncTaskExecutor;

    /**
     * Supplies Redis key names and sorted-set reads and writes that take an expiry; every star and
     * review-answer set in this class goes through it.
     */
    @Autowired
    private RedisCacheCom redisCacheCom;

    /**
     * Holds plain string flags: addLessonStar sets the knowledge flag, and answerOver reads it
     * together with a school-study flag to add bonus stars.
     */
    @Autowired
    private RedisTemplate<String,String> redisTemplate;

    @Autowired
    private MemberStudyLogService memberStudyLogService;

    @Autowired
    private MemberReportService memberReportService;

    @Autowired
    private MemberLessonStarService memberLessonStarService;

    @Autowired
    private MemberLessonStarLogService memberLessonStarLogService;

    @Autowired
    private MemberQuestionResultService memberQuestionResultService;

    @Autowired
    private LessonCombinationService lessonCombinationService;

    @Autowired
    private MemberLessonStepResultRepository memberLessonStepResultRepository;

    @Autowired
    private MemberLessonStepLogRepository memberLessonStepLogRepository;

    @Autowired
    private UserRepo userRepo;

    @Override
    public ApiResult lessonStep(String uid, Long courseId, Long lessonId, LessonsStepWareTypeEnum type) {
        if (StringUtils.isBlank(uid) || Objects.isNull(courseId) || Objects.isNull(lessonId) || Objects.isNull(type)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<LessonStepWare> lessonStepWareList = lessonStepWareRepository.getByLessonIdAndType(lessonId, type);
        Course course = courseRepository.find(courseId);
        // A missing course, a null ware list and an empty ware list all give NOT_RESOURSE, before
        // any id is generated or async work is queued.
        if (Objects.isNull(course) || Objects.isNull(lessonStepWareList)||lessonStepWareList.size()==0) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // A new id is made on every call and returned to the client as requestId; the answer and
        // submit calls send it back to find this report and its review-answer sets.
        Long uuid = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
        int num =0;
        if (type== LessonsStepWareTypeEnum.PREPARE){
            // Besides counting, this may seed the Redis star set from the database, or write an
            // empty placeholder, as getStarredIds does.
            Set<String> starredIds = getStarredIds(uid, lessonId);
            num = starredIds.size();
        }

        else if (type== LessonsStepWareTypeEnum.REVIEW){
            MemberLessonStar star = memberLessonStarRepository.getByUidAndLessonIdAndNodeType(uid, lessonId, NodeTypeEnum.REVIEW);
            if (Objects.nonNull(star)){
                num = star.getStar();
            }

        }

        LessonStepTitleVO lessonStepTitleVO = new LessonStepTitleVO();

        lessonStepTitleVO.setLessonStepWareList(lessonStepWareList);
        lessonStepTitleVO.setCategory(course.getCategory());
        lessonStepTitleVO.setType(type);
        lessonStepTitleVO.setRequestId(uuid);
        lessonStepTitleVO.setNum(num);
        // Nothing waits for this task, so a failure in logging or report creation does not change
        // the response already built.
        threadPoolAsyncTaskExecutor.execute(() -> {// 1、课程学习记录；2、生成用户报告；
            memberStudyLogService.recordStudyLog(uid, courseId, lessonId);
            memberReportService.creationUserReport(uuid, uid, courseId, lessonId, type);
        });
        return ApiResult.ok(lessonStepTitleVO);
    }

    @Override
    public ApiResult content(String uid, Long wareId) {
        if (StringUtils.isBlank(uid) || Objects.isNull(wareId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Ware ware = wareRepository.find(wareId);
        if(Objects.isNull(ware)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        WareLinkContentVO wareLinkContentVO = null;
        WareTypeEnum type = ware.getType();
        //提问
        if (StringUtils.equals(WareTypeEnum.ASK.getName(), type.getName())) {
            wareLinkContentVO = lessonCombinationService.getQuestionList(ware);
        }
        //互动
        if (StringUtils.equals(WareTypeEnum.INTERACTIVE.getName(), type.getName())) {
            wareLinkContentVO = lessonCombinationService.getQuestionMap(ware);
        }
        //视频
        if (StringUtils.equals(WareTypeEnum.VIDEO.getName(), type.getName())) {
            wareLinkContentVO = new WareLinkContentVO();
            wareLinkContentVO.setVideoUrl(ware.getVideo());
        }
        //引导
        if (StringUtils.equals(WareTypeEnum.TEXT.getName(), type.getName())) {
            wareLinkContentVO = lessonCombinationService.getQuestionList(ware);
        }
        if (Objects.isNull(wareLinkContentVO)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        // The content builders are not given the type, so it is set here once for every branch
        // that produced content.
        wareLinkContentVO.setWareTypeEnum(type);
        return ApiResult.ok(wareLinkContentVO);

    }

    /**
     * 1、修改答案修改星级
     * 2、插入星级记录
     * 3、答题记录
     * 4、答题结果的评论更改
     *
     * @param wareAnswerVO
     * @return
     */
    @Override
    public ApiResult answerToJudge(WareAnswerVO wareAnswerVO) {
        if (Objects.isNull(wareAnswerVO)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        if (StringUtils.isEmpty(wareAnswerVO.getUid()) || Objects.isNull(wareAnswerVO.getWareId()) || Objects.isNull(wareAnswerVO.getRequestId()) ||
                Objects.isNull(wareAnswerVO.getCourseId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        Ware ware = wareRepository.find(wareAnswerVO.getWareId());
        if(Objects.isNull(ware)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        WareTypeEnum wareType = ware.getType();
        // Only video wares may omit a target; every other type needs one before judging.
        if (wareType != WareTypeEnum.VIDEO && Objects.isNull(wareAnswerVO.getTarget())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // A null result means the interactive question was not found or the answer or
        // manyQuestions was missing, so it is reported as a parameter error.
        WareJudgeVO wareJudgeVO = getWareJudgeVO(wareAnswerVO, wareType);
        if (Objects.isNull(wareJudgeVO)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        return ApiResult.ok(wareJudgeVO);
    }

    /**
     * 复习答案
     * 1、答题记录
     * 2、redis 复习结果 + 1
     *
     * @param wareAnswerVO
     * @return
     */
    @Override
    public ApiResult reviewAnswerToJudge(WareAnswerVO wareAnswerVO) {
        if (Objects.isNull(wareAnswerVO)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        if (StringUtils.isEmpty(wareAnswerVO.getUid()) || Objects.isNull(wareAnswerVO.getWareId()) ||
                Objects.isNull(wareAnswerVO.getRequestId()) ||
                Objects.isNull(wareAnswerVO.getCourseId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        // Same checks as answerToJudge; only the judging routine differs.
        Ware ware = wareRepository.find(wareAnswerVO.getWareId());
        if(Objects.isNull(ware)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        WareTypeEnum wareType = ware.getType();
        if (wareType != WareTypeEnum.VIDEO && Objects.isNull(wareAnswerVO.getTarget())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        WareJudgeVO wareJudgeVO = getReviewWareJudgeVO(wareAnswerVO, wareType);
        if (Objects.isNull(wareJudgeVO)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        return ApiResult.ok(wareJudgeVO);
    }

    /**
     * 复习提交
     * 1、生成报告
     * 2、判断星级
     *
     * @param wareAnswerVO
     * @return
     */
    @Override
    public ApiResult reviewSubmit(WareAnswerVO wareAnswerVO) {

        if (Objects.isNull(wareAnswerVO)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        if (StringUtils.isEmpty(wareAnswerVO.getUid()) || Objects.isNull(wareAnswerVO.getWareId()) || Objects.isNull(wareAnswerVO.getRequestId())) {
            // courseId is not required here, unlike the answer calls, since the report row found
            // by requestId supplies lesson and course.
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The request id is turned into a string because the Redis key helpers take one;
        // answerOver parses it back to a Long to load the report.
        MemberReportVO memberReport = answerOver(wareAnswerVO.getWareId(), wareAnswerVO.getUid(), wareAnswerVO.getRequestId()+"",wareAnswerVO.getCreateReport());

        return ApiResult.ok(memberReport);
    }

    @Override
    public ApiResult memberLessonStepResult(MemberLessonStepResult memberLessonStepResult) {
        MemberLessonStepResult dbResult = memberLessonStepResultRepository.findByUidAndLessonIdAndStep(memberLessonStepResult.getUid(), memberLessonStepResult.getLessonId(), memberLessonStepResult.getStep());
        log.info("memberLessonStepResult : {}", JSON.toJSONString(memberLessonStepResult));
        if (Objects.nonNull(dbResult)){
            return ApiResult.ok();
        }
        // Objects.equals lets a null step fall through to saving without a star.
        if (Objects.equals(memberLessonStepResult.getStep(), WareStepEnum.KNOWLEDGE)){
            addLessonStar(memberLessonStepResult);
        }
        memberLessonStepResultRepository.save(memberLessonStepResult);
        return ApiResult.ok();
    }

    @Override
    public ApiResult lessonStepInfo(Long lessonId, LessonsStepWareTypeEnum type) {
        if (Objects.isNull(lessonId)||Objects.isNull(type)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<LessonStepWare> lessonStepWareList = lessonStepWareRepository.getByLessonIdAndType(lessonId, type);
        return  ApiResult.ok(lessonStepWareList);
    }

    @Override
    public ApiResult joinStep(MemberLessonStepLog memberLessonStepLog) {
        MemberLessonStepLog dbInfo = memberLessonStepLogRepository.findByRequestIdAndStep(memberLessonStepLog.getRequestId(), memberLessonStepLog.getStep());
        if (Objects.nonNull(dbInfo)){
            return ApiResult.ok();
        }
        memberLessonStepLog.setDay(DateUtil.getDateStr());
        memberLessonStepLog.setJoinTime(new Date());
        memberLessonStepLogRepository.save(memberLessonStepLog);
        return ApiResult.ok();
    }

    @Override
    public ApiResult endStep(MemberLessonStepLog memberLessonStepLog) {
        MemberLessonStepLog dbInfo = memberLessonStepLogRepository.findByRequestIdAndStep(memberLessonStepLog.getRequestId(), memberLessonStepLog.getStep());
        if (Objects.isNull(dbInfo)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        if (Objects.nonNull(dbInfo.getEndTime())){
            return ApiResult.ok();
        }
        Date now = new Date();
        dbInfo.setEndTime(now);
        Date joinTime = dbInfo.getJoinTime();

        // Whole seconds, truncated: a join at 10:00:00.000 and an end at 10:02:30.900 give 150900
        // ms, then 150.
        long diff =now.getTime() - joinTime.getTime();
        dbInfo.setStudyTime((int) (diff/1000));

        memberLessonStepLogRepository.update(dbInfo);

        return ApiResult.ok();
    }


    /**
     * Adds one star to the member's REVIEW star row, creating it at 1 if absent. It then writes
     * the knowledge flag that answerOver reads to grant one extra star. The flag is set with no
     * expiry.
     */
    private void addLessonStar(MemberLessonStepResult memberLessonStepResult) {
        //添加星星
        MemberLessonStar memberLessonStar = memberLessonStarRepository.getByUidAndLessonIdAndNodeType(memberLessonStepResult.getUid(), memberLessonStepResult.getLessonId(), NodeTypeEnum.REVIEW);

        if (Objects.isNull(memberLessonStar)) {
            memberLessonStar = new MemberLessonStar();
            memberLessonStar.setUid(memberLessonStepResult.getUid());
            memberLessonStar.setLessonId(memberLessonStepResult.getLessonId());
            memberLessonStar.setCourseId(memberLessonStepResult.getCourseId());
            memberLessonStar.setStar(1);
            memberLessonStar.setNodeType(NodeTypeEnum.REVIEW);
            memberLessonStarRepository.save(memberLessonStar);
        } else {
            Integer oldStar = memberLessonStar.getStar();
            memberLessonStar.setStar(oldStar + 1);
            memberLessonStarRepository.update(memberLessonStar);

        }
        log.info("add memberLessonStar : {}", JSON.toJSONString(memberLessonStar));
        redisTemplate.opsForValue().set(BaseConstant.LESSON_STAR_NUMBER_OF_KNOWLEDGE_PREFIX+memberLessonStepResult.getUid()+memberLessonStepResult.getLessonId(), "true");
    }


    /**
     * 学习的业务逻辑
     *
     * @param wareAnswerVO
     * @param wareType
     * @return
     */
    private WareJudgeVO getWareJudgeVO(WareAnswerVO wareAnswerVO, WareTypeEnum wareType) {
        Integer oldStar = 0;
        Integer newStar = 0;
        Boolean correct = true;
        WareJudgeVO wareJudgeVO = new WareJudgeVO();
        Set<String> starredIds = getStarredIds(wareAnswerVO.getUid(), wareAnswerVO.getLessonId());
        oldStar = starredIds.size();

        if (wareType == WareTypeEnum.ASK) {
            starredIds.add(wareAnswerVO.getTarget() + "");
        }


        //判断上传过来的答案是否正确
        if (wareType == WareTypeEnum.INTERACTIVE) {
            Question question = questionRepository.find(wareAnswerVO.getTarget());
            // manyQuestions is required here because reportComment unboxes it for interactive
            // wares.
            if (Objects.isNull(question) || Objects.isNull(wareAnswerVO.getAnswer()) || Objects.isNull(wareAnswerVO.getManyQuestions())) {
                return null;
            }
            // Both sides are upper-cased, so "b" and "B" match.
            correct = StringUtils.equals(question.getAnswer().toUpperCase(), wareAnswerVO.getAnswer().toUpperCase());
            // The stored answer is returned whether or not the member got it right.
            wareJudgeVO.setCorrect(question.getAnswer());
            if (correct) {
                starredIds.add(wareAnswerVO.getTarget() + "");
            }
        }
        if (wareType == WareTypeEnum.TEXT) {
            starredIds.add(wareAnswerVO.getWareId() + "");
        }
          // The ids added above exist only in this local set; logInsertMember persists the new one
          // to Redis only when the count grew.
          newStar = starredIds.size();
        logInsertMember(wareAnswerVO, correct, wareType, newStar, oldStar);
        //更新报告评语与答题情况
        reportComment(wareAnswerVO, wareType);
        memberReportService.updateQuestion(wareAnswerVO, correct, wareType);
        wareJudgeVO.setAnswerCorrect(correct);
        wareJudgeVO.setNum(newStar);
        return wareJudgeVO;
    }

    /**
     * 复习业务逻辑
     *
     * @param wareAnswerVO
     * @param wareType
     */
    private WareJudgeVO getReviewWareJudgeVO(WareAnswerVO wareAnswerVO, WareTypeEnum wareType) {
        boolean correct = true;
        //用户复习结果记录
        WareJudgeVO wareJudgeVO = new WareJudgeVO();
        if (wareType == WareTypeEnum.ASK) {
            Question question = questionRepository.find(wareAnswerVO.getTarget());
            if (Objects.isNull(question) || Objects.isNull(wareAnswerVO.getAnswer())) {
                return null;
            }
            correct = StringUtils.equals(question.getAnswer().toUpperCase(), wareAnswerVO.getAnswer().toUpperCase());
            memberQuestionResultService.memberResultLog(wareAnswerVO, correct);
            //复习结果记录Sorted set用于后面生成报告
            String key = "";
            if (correct) {
                key = redisCacheCom.getReviewAnswer(wareAnswerVO.getUid(), wareAnswerVO.getRequestId()+"", JudgeEnum.CORRECT);
            } else {
                key = redisCacheCom.getReviewAnswer(wareAnswerVO.getUid(), wareAnswerVO.getRequestId()+"", JudgeEnum.MISTAKE);
            }
            // The question id becomes a member of this request's correct or mistake set for one
            // day. A sorted set keeps one entry per question, so the same answer repeated counts
            // once.
            redisCacheCom.setZSetOperations(key, wareAnswerVO.getTarget() + "", 1, TimeUnit.DAYS);
        }
        //更新数据库,报告重新生成时间
        MemberReport memberReport = memberReportRepository.find(wareAnswerVO.getRequestId());
        if (Objects.nonNull(memberReport)) {
            memberReport.setGmtModified(DateUtil.dateFormat());
            memberReportRepository.update(memberReport);
        }
        wareJudgeVO.setAnswerCorrect(correct);
        return wareJudgeVO;
    }

    /**
     * 给报告加评语
     *
     * @param wareAnswerVO
     * @param type
     */
    private void reportComment(WareAnswerVO wareAnswerVO, WareTypeEnum type) {
        // The type check runs first, so manyQuestions is only unboxed for interactive wares, where
        // getWareJudgeVO has already rejected null. Interactive wares get a comment only when
        // manyQuestions is 0; other types always do.
        Long manyQuestions = wareAnswerVO.getManyQuestions();

        if (type == WareTypeEnum.INTERACTIVE && manyQuestions != 0) {
            return;
        }
        memberReportService.updateReportComment(wareAnswerVO.getUid(), wareAnswerVO.getRequestId(), type);
    }

    private void logInsertMember(WareAnswerVO wareAnswerVO, Boolean correct, WareTypeEnum wareType, Integer newStar, Integer oldStar) {
        //插入互动记录（题目Id，答案,是否正确）
        String pastStarKey = redisCacheCom.getSum(wareAnswerVO.getUid(), wareAnswerVO.getLessonId());
        if (wareType == WareTypeEnum.ASK && !newStar.equals(oldStar)) {
            redisCacheCom.setZSetOperations(pastStarKey, wareAnswerVO.getTarget() + "", 30, TimeUnit.DAYS);
        }
        if (wareType == WareTypeEnum.TEXT && !newStar.equals(oldStar)) {
            redisCacheCom.setZSetOperations(pastStarKey, wareAnswerVO.getWareId() + "", 30, TimeUnit.DAYS);
        }
        if (wareType == WareTypeEnum.INTERACTIVE && wareAnswerVO.getTarget() != 0) {
            memberQuestionResultService.memberResultLog(wareAnswerVO, correct, newStar, oldStar);
        }

        //星星记录
        memberLessonStarService.memberStarLog(wareAnswerVO, newStar, oldStar);
        //星星排行榜次数
        if (correct) {
            memberLessonStarLogService.memberLessonStarLogAdd(wareAnswerVO, wareType);
        }
    }

    /**
     * redis 与数据库的双写
     *
     * @param uid
     * @param lessonId
     * @return
     */
    private Set<String> getStarredIds(String uid, Long lessonId) {
        // Returns the distinct ids the member has earned stars for in a lesson's prepare phase,
        // reading Redis first. When the set is empty and no PREPARE star row exists, an empty
        // placeholder is stored for one hour, so repeat calls skip the result query. When a row
        // exists, the ids of correct PREPARE question results are loaded with a 30-day expiry and
        // the set is read again.
        String pastStarKey = redisCacheCom.getSum(uid, lessonId);
        Set<ZSetOperations.TypedTuple<String>> typedTuples = redisCacheCom.getZSetOperations(pastStarKey);
        Set<String> starredIds = new HashSet<>();
        if (typedTuples.size() == 0) {
            MemberLessonStar star = memberLessonStarRepository.getByUidAndLessonIdAndNodeType(uid, lessonId, NodeTypeEnum.PREPARE);
            if (Objects.isNull(star)) {
                redisCacheCom.setZSetOperations(pastStarKey, "", 1, TimeUnit.HOURS);
            } else {
                List<MemberQuestionResult> list = memberQuestionResultRepository.getByUidAndLessonIdAndQuestionJudgeAndNodeType(uid, lessonId, JudgeEnum.CORRECT, NodeTypeEnum.PREPARE);
                list.forEach(questionResult ->
                        redisCacheCom.setZSetOperations(pastStarKey, questionResult.getQuestionId() + "", 30, TimeUnit.DAYS));
                typedTuples = redisCacheCom.getZSetOperations(pastStarKey);
            }
        }
        Iterator<ZSetOperations.TypedTuple<String>> iterator = typedTuples.iterator();
        while (iterator.hasNext()) {
            ZSetOperations.TypedTuple<String> next = iterator.next();
            starredIds.add(next.getValue());
        }
        // Drops the placeholder so it is never counted: a set holding only "" yields an empty
        // result and a count of 0.
        starredIds.remove("");
        return starredIds;
    }


    /**
     * 用户答题
     *
     * @param wareId
     * @param uid
     * @param requestId
     * @return
     */
    private MemberReportVO answerOver(Long wareId, String uid, String requestId, CreateReportEnum createReport) {
        String remark = "";
        double completeness = 0.0; //完整度
        double accuracy = 0.0; //正确率
        boolean timeout = false; //是否超时
        Ware ware = wareRepository.find(wareId);
        // The question total is the size of the same list that content returns for ASK and TEXT
        // wares.
        int questionCount = lessonCombinationService.getQuestionList(ware).getQuestionList().size();
        //用户报告
        MemberReport memberReport = memberReportRepository.find(Long.parseLong(requestId));

        //用户答对的题目数量
        int correctCount = redisCacheCom.getZSetOperations(redisCacheCom.getReviewAnswer(uid, requestId, JudgeEnum.CORRECT)).size();
        //用户答错的题目数量
        int mistakeCount = redisCacheCom.getZSetOperations(redisCacheCom.getReviewAnswer(uid, requestId, JudgeEnum.MISTAKE)).size();
        //用户答题数量
        int answerCount = correctCount + mistakeCount;
        MemberReportVO memberReportVO = new MemberReportVO();
        //是否重置
        if (createReport == CreateReportEnum.UNCREATE) {
            memberReportRepository.deleteById(Long.parseLong(requestId));
            return memberReportVO;
        }
        //累计学习时间
        int usetime = DateUtil.getDateDiffMinutes(memberReport.getGmtCreated(), memberReport.getGmtModified());
        // completeness is computed, but the remark checks below compare answerCount, not
        // completeness, against COMPLETENESS.
        completeness = percent(answerCount, questionCount);
        accuracy = percent(correctCount, questionCount);
        // Timeout means more minutes used than answerCount times USE_TIME, or no answers at all.
        // For example, 5 answers and 12 minutes time out when 12 exceeds 5 times USE_TIME.
        if (usetime > (answerCount * Float.parseFloat(BaseConstant.USE_TIME)) || answerCount == 0) {
            timeout = true;
        }

        Random random = new Random();
        // One index is drawn from list A's size and used for whichever remark list is picked
        // below.
        int randomIndex = random.nextInt(BaseConstant.review_remake_A.size());
        //完成度 达标 && 正确率 达标 && 不超时
        if (answerCount >= BaseConstant.COMPLETENESS && accuracy >= BaseConstant.ACCURACY && timeout == false) {
            remark = BaseConstant.review_remake_A.get(randomIndex);
        }
        //完成度 达标 && 正确率 未达标 && 不超时
        if (answerCount >= BaseConstant.COMPLETENESS && accuracy < BaseConstant.ACCURACY && timeout == false) {
            remark = BaseConstant.review_remake_B.get(randomIndex);
        }
        //完成度 达标 && 正确率 达标 && 超时
        if (answerCount >= BaseConstant.COMPLETENESS && accuracy >= BaseConstant.ACCURACY && timeout) {
            remark = BaseConstant.review_remake_C.get(randomIndex);
        }
        //完成度 达标 && 正确率 未达标 && 超时
        if (answerCount >= BaseConstant.COMPLETENESS && accuracy < BaseConstant.ACCURACY && timeout) {
            remark = BaseConstant.review_remake_D.get(randomIndex);
        }
        //完成度 未达标 && 正确率 达标 && 不超时
        if (answerCount < BaseConstant.COMPLETENESS && accuracy >= BaseConstant.ACCURACY && timeout == false) {
            remark = BaseConstant.review_remake_E.get(randomIndex);
        }
        //完成度 未达标 && 正确率 达标 && 超时
        if (answerCount < BaseConstant.COMPLETENESS && accuracy >= BaseConstant.ACCURACY && timeout) {
            remark = BaseConstant.review_remake_F.get(randomIndex);
        }
        //完成度 未达标 && 正确率 未达标 && 不超时
        if (answerCount < BaseConstant.COMPLETENESS && accuracy < BaseConstant.ACCURACY && timeout == false) {
            remark = BaseConstant.review_remake_G.get(randomIndex);
        }
        //完成度 未达标 && 正确率 未达标 && 超时
        if (answerCount < BaseConstant.COMPLETENESS && accuracy < BaseConstant.ACCURACY && timeout) {
            remark = BaseConstant.review_remake_H.get(randomIndex);
        }

        //星星
        int starCount = 0;
        log.info("accuracy : {}", accuracy);
        // Accuracy is a percentage from 0 to 100, since percent clamps it. Example: 7 correct of
        // 10 gives 70, so 1 star; 8 or 9 of 10 give 2; 10 of 10 gives 3; under 60 gives 0.
        if (accuracy >= 60 && accuracy < 80) {
            starCount = 1;
        }

        if (accuracy >= 80 && accuracy < 100) {
            starCount = 2;
        }

        if (accuracy == 100) {
            starCount = 3;
        }

        // Each of the two Redis flags adds one bonus star, so starCount can reach 5.
        String schoolStudyStarAdded = redisTemplate.opsForValue().get(BaseConstant.LESSON_STAR_NUMBER_OF_SCHOOL_STUDY_PREFIX + uid + memberReport.getLessonId());
        if (StringUtils.isNotBlank(schoolStudyStarAdded)) {
            starCount = starCount + 1;
        }

        String knowledgeStarAdded = redisTemplate.opsForValue().get(BaseConstant.LESSON_STAR_NUMBER_OF_KNOWLEDGE_PREFIX + uid + memberReport.getLessonId());
        if (StringUtils.isNotBlank(knowledgeStarAdded)) {
            starCount = starCount + 1;
        }

        // Stored as a ratio string, not a percentage: 7 of 10 is "0.7" and 2 of 3 is "0.67".
        memberReport.setAccuracy(percentFormat(correctCount, questionCount));
        // The report's question count records how many questions were answered, not the ware's
        // total.
        memberReport.setQuestionCount(answerCount);
        memberReport.setStarCount(starCount);
        memberReport.setStudyComment(remark);
        memberReportRepository.update(memberReport);
        // 加星
        MemberLessonStar memberLessonStar = memberLessonStarRepository.getByUidAndLessonIdAndNodeType(uid, memberReport.getLessonId(), NodeTypeEnum.REVIEW);
        if (Objects.isNull(memberLessonStar)) {
            memberLessonStar = new MemberLessonStar();
            memberLessonStar.setCourseId(memberReport.getCourseId());
            memberLessonStar.setUid(uid);
            memberLessonStar.setNodeType(NodeTypeEnum.REVIEW);
            memberLessonStar.setLessonId(memberReport.getLessonId());
            memberLessonStar.setStar(starCount);
            memberLessonStarRepository.save(memberLessonStar);
        } else {
            Integer oldStar = memberLessonStar.getStar();
            //只有新的星级大于旧的星级才更新
            if (starCount > oldStar) {
                memberLessonStar.setStar(starCount);
                memberLessonStarRepository.update(memberLessonStar);
            }
        }
        log.info("ask done answerCount : {} , questionCount : {}", answerCount, questionCount);
        // Step completion is recorded only when the answered count equals the question total;
        // askDone makes this once per uid and lesson.
        if (answerCount == questionCount) {
            log.info("ask done param : {}", JSON.toJSONString(memberReport));
            askDone(memberReport.getLessonId(), memberReport.getCourseId(), memberReport.getUid());
        }

        memberReportVO = memberReportService.getMemberReportVO(memberReport);

        return memberReportVO;

    }


    /**
     * Saves a REVIEW-type ASK step result for the member and lesson unless one already exists, so
     * repeated full submissions add no rows.
     */
    private void askDone(Long lessonId, Long courseId, String uid) {
        MemberLessonStepResult step = memberLessonStepResultRepository.findByUidAndLessonIdAndStep(uid, lessonId, WareStepEnum.ASK);
        if (Objects.nonNull(step)) {
            return;
        }
        step = new MemberLessonStepResult();
        step.setCourseId(courseId);
        step.setStep(WareStepEnum.ASK);
        step.setType(NodeTypeEnum.REVIEW);
        step.setLessonId(lessonId);
        step.setUid(uid);
        memberLessonStepResultRepository.save(step);
    }

    /**
     * 两个数的百分比
     *
     * @param numerator
     * @param denominator
     * @return
     */
    private String percentFormat(int numerator, int denominator) {
        // Gives the ratio capped at 1, with up to two decimals rounded half-up. The "#.##" pattern
        // drops trailing zeros: 1 of 2 is "0.5", 3 of 3 is "1", and 12 of 10 is "1". A zero on
        // either side gives "0".
        if (numerator == 0 || denominator == 0) {
            return "0";
        }
        Double aDouble = numerator * 1.0 / denominator * 1.0;
        if (aDouble > 1) {
            aDouble = 1d;
        }
        DecimalFormat df = new DecimalFormat("#.##");
        df.setMaximumFractionDigits(2);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(aDouble);
    }

    /**
     * 两个数的百分比
     *
     * @param numerator
     * @param denominator
     * @return
     */
    private double percent(int numerator, int denominator) {
        // Gives an unrounded percentage from 0 to 100: 2 of 3 is about 66.67, 12 of 10 is capped
        // at 100, and a zero on either side gives 0.
        if (numerator == 0 || denominator == 0) {
            return 0;
        }
        Double aDouble = numerator * 1.0 / denominator * 1.0;
        if (aDouble > 1) {
            aDouble = 1d;
        }
        aDouble = aDouble * 100;
        return aDouble;
    }


}
