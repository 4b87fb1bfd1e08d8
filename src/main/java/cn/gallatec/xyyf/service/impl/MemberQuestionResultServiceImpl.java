/*
 * Tracks member answers at two levels. One result row per user and question feeds a paged
 * wrong-answer book, and one log row per study request and question holds the latest answer and
 * judgement. Preview and review answers both go through resultLog, tagged with their node type.
 * Preview answers that change the star count also add the question id to a per-user, per-lesson
 * sorted set in the cache. The wrong-answer book lists questions whose result is MISTAKE, and
 * answering one correctly there flips it to CORRECT so it drops out of later listings.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.cache.RedisCacheCom;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.MemberQuestionLog;
import cn.gallatec.xyyf.entity.MemberQuestionResult;
import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.MemberQuestionLogRepository;
import cn.gallatec.xyyf.repository.MemberQuestionResultRepository;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberQuestionResultService;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.WareAnswerVO;
import cn.gallatec.xyyf.vo.WareJudgeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户答题结果（错题本）与每次学习的答题记录
 */
@Service
public class MemberQuestionResultServiceImpl implements MemberQuestionResultService {

    @Autowired
    private MemberQuestionResultRepository memberQuestionResultRepository;
    @Autowired
    private MemberQuestionLogRepository memberQuestionLogRepository;
    @Autowired
    private QuestionRepository questionRepository;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private RedisCacheCom redisCacheCom;

    /**
     * 预习互动题的答题结果；newStar 为答题后、oldStar 为答题前的星星数，星星增加时记入本课的星星集合
     */
    @Override
    public void memberResultLog(WareAnswerVO wareAnswerVO, boolean isRight, int newStar, int oldStar) {
        resultLog(wareAnswerVO, isRight, NodeTypeEnum.PREPARE);
        // Only a changed star count writes to the cache, using the question target id as the
        // member and a 30-day lifetime.
        if (newStar != oldStar) {
            redisCacheCom.setZSetOperations(redisCacheCom.getSum(wareAnswerVO.getUid(), wareAnswerVO.getLessonId()),
                    wareAnswerVO.getTarget() + "", 30, TimeUnit.DAYS);
        }
    }

    /**
     * 复习提问的答题结果
     */
    @Override
    public void memberResultLog(WareAnswerVO wareAnswerVO, boolean isRight) {
        resultLog(wareAnswerVO, isRight, NodeTypeEnum.REVIEW);
    }

    private void resultLog(WareAnswerVO wareAnswerVO, boolean isRight, NodeTypeEnum nodeType) {
        JudgeEnum judge = isRight ? JudgeEnum.CORRECT : JudgeEnum.MISTAKE;
        // Category is resolved from the course; a missing courseId or an unknown course leaves it
        // null on both rows.
        Course course = Objects.isNull(wareAnswerVO.getCourseId()) ? null : courseRepository.find(wareAnswerVO.getCourseId());
        CategoryEnum category = Objects.isNull(course) ? null : course.getCategory();
        // The result row is keyed only by uid and question, so the latest answer from any lesson
        // or stage overwrites the judgement and node type.
        MemberQuestionResult result = memberQuestionResultRepository.getByUidAndQuestionId(wareAnswerVO.getUid(), wareAnswerVO.getTarget());
        if (Objects.isNull(result)) {
            result = new MemberQuestionResult();
            result.setUid(wareAnswerVO.getUid());
            result.setQuestionId(wareAnswerVO.getTarget());
            result.setLessonId(wareAnswerVO.getLessonId());
            result.setCategory(category);
            result.setNodeType(nodeType);
            result.setQuestionJudge(judge);
            memberQuestionResultRepository.save(result);
        } else {
            // Lesson and category keep the values from the first answer.
            result.setNodeType(nodeType);
            result.setQuestionJudge(judge);
            memberQuestionResultRepository.update(result);
        }
        // Log rows are keyed by request and question. Answering the same question twice in one
        // request updates the answer and judgement, while a new request starts a new row.
        MemberQuestionLog questionLog = memberQuestionLogRepository.findByRequestIdAndQuestionId(wareAnswerVO.getRequestId(), wareAnswerVO.getTarget());
        if (Objects.isNull(questionLog)) {
            questionLog = new MemberQuestionLog();
            questionLog.setUid(wareAnswerVO.getUid());
            questionLog.setRequestId(wareAnswerVO.getRequestId());
            questionLog.setQuestionId(wareAnswerVO.getTarget());
            questionLog.setLessonId(wareAnswerVO.getLessonId());
            questionLog.setNodeType(nodeType);
            questionLog.setCategory(category);
            questionLog.setDay(DateUtil.getDateStr());
            questionLog.setQuestionAnswer(wareAnswerVO.getAnswer());
            questionLog.setQuestionJudge(judge);
            memberQuestionLogRepository.save(questionLog);
        } else {
            questionLog.setQuestionAnswer(wareAnswerVO.getAnswer());
            questionLog.setQuestionJudge(judge);
            memberQuestionLogRepository.update(questionLog);
        }
    }

    /**
     * 错题本：答错的题目，分页
     */
    @Override
    public ApiResult getMemberResult(MemberQuestionResult memberQuestionResult, Integer pageNum, Integer pageSize) {
        // This forces the filter to MISTAKE and mutates the caller's object, so only wrong answers
        // are counted and listed.
        memberQuestionResult.setQuestionJudge(JudgeEnum.MISTAKE);
        long count = memberQuestionResultRepository.count(memberQuestionResult);
        OnePage<Question> onePage = new OnePage<>(count, pageNum, pageSize);
        // When nothing matches, the empty page is returned without loading any questions.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<Long> questionIds = new ArrayList<>();
        // Result rows for the page are reduced to their question ids, which are then loaded as
        // full questions in one query.
        memberQuestionResultRepository.find(memberQuestionResult, onePage.getStart(), onePage.getPageSize())
                .forEach(result -> questionIds.add(result.getQuestionId()));
        onePage.setList(questionRepository.findByIds(questionIds));
        return ApiResult.ok(onePage);
    }

    /**
     * 错题本再答一次，答对后移出错题本
     */
    @Override
    public ApiResult mistakeBookAnswer(WareAnswerVO wareAnswerVO) {
        if (Objects.isNull(wareAnswerVO.getTarget()) || StringUtils.isBlank(wareAnswerVO.getAnswer())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        MemberQuestionResult result = memberQuestionResultRepository.getByUidAndQuestionId(wareAnswerVO.getUid(), wareAnswerVO.getTarget());
        Question question = questionRepository.find(wareAnswerVO.getTarget());
        if (Objects.isNull(result) || Objects.isNull(question)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // The comparison ignores case, so "a" matches a stored "A"; a blank stored answer never
        // matches, because the given answer is non-blank.
        boolean correct = StringUtils.equalsIgnoreCase(question.getAnswer(), wareAnswerVO.getAnswer());
        // A wrong retry leaves the row as MISTAKE; only a correct retry is written back.
        if (correct) {
            result.setQuestionJudge(JudgeEnum.CORRECT);
            memberQuestionResultRepository.update(result);
        }
        WareJudgeVO wareJudgeVO = new WareJudgeVO();
        // The correct answer is returned whether or not the retry was right.
        wareJudgeVO.setCorrect(question.getAnswer());
        wareJudgeVO.setAnswerCorrect(correct);
        return ApiResult.ok(wareJudgeVO);
    }
}
