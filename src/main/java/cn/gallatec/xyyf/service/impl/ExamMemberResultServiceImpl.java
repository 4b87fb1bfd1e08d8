/*
 * Records a member's answers during one exam attempt, identified by requestId, and marks each
 * answer against its question. Both save and update end in judge, which copies the question's
 * score, sets CORRECT or MISTAKE and writes the row. submit closes the attempt with a single
 * ExamLog: it reads the marked rows back through count and sum queries and compares the total with
 * the pass score of the newest ExamConfig. statistics reports, for each question, how often it was
 * answered and answered correctly across all attempts.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ExamConfig;
import cn.gallatec.xyyf.entity.ExamLog;
import cn.gallatec.xyyf.entity.ExamMemberResult;
import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ExamConfigRepository;
import cn.gallatec.xyyf.repository.ExamLogRepository;
import cn.gallatec.xyyf.repository.ExamMemberResultRepository;
import cn.gallatec.xyyf.repository.ExamQuestionRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamMemberResultService;
import cn.gallatec.xyyf.vo.ExamQuestionStatisticsVO;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class ExamMemberResultServiceImpl implements ExamMemberResultService {

    @Autowired
    private ExamMemberResultRepository examMemberResultRepository;

    @Autowired
    private ExamQuestionRepository examQuestionRepository;

    @Autowired
    private ExamLogRepository examLogRepository;

    @Autowired
    private ExamConfigRepository examConfigRepository;

    @Autowired
    private MemberRepository memberRepository;

    @Override
    public ApiResult list(ExamMemberResult filter, Integer pageNum, Integer pageSize) {
        long count = examMemberResultRepository.count(filter);
        OnePage<ExamMemberResult> onePage = new OnePage<>(count, pageNum, pageSize);
        if (count > 0) {
            // Rows come in ascending gmtCreated order, oldest first.
            onePage.setList(examMemberResultRepository.find(filter, onePage.getStart(), onePage.getPageSize(), Sort.by("gmtCreated")));
        }
        return ApiResult.ok(onePage);
    }

    /**
     * 一次测评（requestId 必填）的答题结果
     */
    @Override
    public ApiResult getByRequestId(ExamMemberResult filter, Integer pageNum, Integer pageSize) {
        // Without a requestId the filter would span every attempt, so one is required before
        // delegating to list.
        if (StringUtils.isBlank(filter.getRequestId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        return list(filter, pageNum, pageSize);
    }

    /**
     * 按 id 改答案并重新判题
     */
    @Override
    public ApiResult update(ExamMemberResult examMemberResult) {
        // A missing id, an unknown id, or a row whose uid differs from the request's all return
        // NOT_RESOURSE, so the row must belong to the uid given.
        ExamMemberResult stored = Objects.isNull(examMemberResult.getId()) ? null : examMemberResultRepository.find(examMemberResult.getId());
        if (Objects.isNull(stored) || !Objects.equals(stored.getUid(), examMemberResult.getUid())) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // The question comes from the stored row, so judging uses the original question rather
        // than one named in the request; requestId is cleared before the write.
        examMemberResult.setRequestId(null);
        examMemberResult.setQuestionId(stored.getQuestionId());
        return judge(examMemberResult);
    }

    /**
     * 答题：同一测评同一题只留一条，再答覆盖
     */
    @Override
    public ApiResult save(ExamMemberResult examMemberResult) {
        if (StringUtils.isBlank(examMemberResult.getRequestId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Keyed by uid, requestId and questionId: when a row exists its id is reused so judge
        // overwrites it; otherwise the id stays null.
        ExamMemberResult stored = examMemberResultRepository.findByUidAndRequestIdAndQuestionId(examMemberResult.getUid(),
                examMemberResult.getRequestId(), examMemberResult.getQuestionId());
        examMemberResult.setId(Objects.isNull(stored) ? null : stored.getId());
        return judge(examMemberResult);
    }

    /**
     * 与题目答案完全一致为 CORRECT；分值取自题目，只有答对的计入总分
     */
    private ApiResult judge(ExamMemberResult examMemberResult) {
        // A missing questionId or an unknown question yields NOT_RESOURSE, and nothing is written.
        ExamQuestion question = Objects.isNull(examMemberResult.getQuestionId()) ? null : examQuestionRepository.find(examMemberResult.getQuestionId());
        if (Objects.isNull(question)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // The score is set even on MISTAKE rows, so the stored score is what the question is
        // worth, not the points earned.
        examMemberResult.setScore(question.getScore());
        // Objects.equals needs an exact match, so "A" against "a" is a MISTAKE; two null answers
        // count as CORRECT.
        examMemberResult.setQuestionJudge(Objects.equals(examMemberResult.getAnswer(), question.getAnswer()) ? JudgeEnum.CORRECT : JudgeEnum.MISTAKE);
        examMemberResult.setGmtModified(new Date());
        return ApiResult.ok(examMemberResultRepository.update(examMemberResult));
    }

    /**
     * 交卷一次：统计答题数、答对数与得分，按最新配置的及格分记通过与否
     */
    @Override
    public ApiResult submit(String uid, String requestId) {
        // An existing log for this uid and requestId returns ACCESS_DENIED, so each attempt is
        // logged only once.
        if (Objects.nonNull(examLogRepository.findByUidAndRequestId(uid, requestId))) {
            return ApiResult.error(ApiCode.ACCESS_DENIED);
        }
        int answerAmount = examMemberResultRepository.countByUidAndRequestId(uid, requestId);
        // An attempt with no answered rows cannot be submitted.
        if (answerAmount == 0) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // This is null when no answer is correct; it becomes 0 below.
        Long totalScore = examMemberResultRepository.sumScore(uid, requestId, JudgeEnum.CORRECT);
        ExamConfig config = examConfigRepository.findFirst(null, Sort.by(Sort.Direction.DESC, "gmtCreated"));
        // With no config, or no pass score in it, the threshold is 0, so any attempt passes.
        int passScore = Objects.isNull(config) || Objects.isNull(config.getPassScore()) ? 0 : config.getPassScore();
        Member member = memberRepository.find(uid);
        ExamLog examLog = new ExamLog();
        examLog.setUid(uid);
        // The phone is copied from the member so that logs can be searched by phone; it is null
        // when the uid has no member.
        examLog.setPhone(Objects.isNull(member) ? null : member.getMobile());
        examLog.setRequestId(requestId);
        examLog.setAnswerAmount(answerAmount);
        examLog.setRightAmount(examMemberResultRepository.countByUidAndRequestIdAndQuestionJudge(uid, requestId, JudgeEnum.CORRECT));
        examLog.setTotalScore(Objects.isNull(totalScore) ? 0 : totalScore.intValue());
        // Example: three correct answers worth 10 each give 30; with a passScore of 60 the log
        // says 未通过, and with 30 it says 通过.
        examLog.setThePassOrNot(examLog.getTotalScore() >= passScore ? "通过" : "未通过");
        examLog.setGmtCreated(new Date());
        return ApiResult.ok(examLogRepository.save(examLog));
    }

    /**
     * 按题目条件分页，每题给出作答与答对次数
     */
    @Override
    public ApiResult statistics(ExamQuestion filter, Integer pageNum, Integer pageSize) {
        long count = examQuestionRepository.count(filter);
        OnePage<ExamQuestionStatisticsVO> onePage = new OnePage<>(count, pageNum, pageSize);
        if (count > 0) {
            List<ExamQuestion> questions = examQuestionRepository.find(filter, onePage.getStart(), onePage.getPageSize(), Sort.by("sort"));
            onePage.setList(questions.stream().map(question -> {
                ExamQuestionStatisticsVO vo = new ExamQuestionStatisticsVO();
                vo.setExamQuestion(question);
                // Two count calls per question, across all attempts, so a page of N questions
                // costs 2N extra repository calls.
                vo.setAnswerAmount(examMemberResultRepository.countByQuestionId(question.getId()));
                vo.setRightAmount(examMemberResultRepository.countByQuestionIdAndQuestionJudge(question.getId(), JudgeEnum.CORRECT));
                return vo;
            }).collect(Collectors.toList()));
        }
        return ApiResult.ok(onePage);
    }
}
