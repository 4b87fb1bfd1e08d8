/*
 * Records and scores quiz answers and turns them into per-race results, using four repositories
 * injected by Spring. answer grades one answer against the stored question and writes a row per
 * user and question. submit later counts and sums those rows into one race result and refuses a
 * second submission, so answers must be recorded before submit for them to count. mistakeBook
 * pages a user's MISTAKE rows and pairs each with its question. list and save page and store
 * questions, and save takes the grade from the owning race.
 */
package cn.gallatec.xyyf.service.kt.impl;

import cn.gallatec.xyyf.entity.kt.MemberQuestionResult;
import cn.gallatec.xyyf.entity.kt.MemberRaceResult;
import cn.gallatec.xyyf.entity.kt.Question;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.kt.KTMemberQuestionResultRepository;
import cn.gallatec.xyyf.repository.kt.KTMemberRaceResultRepository;
import cn.gallatec.xyyf.repository.kt.KTQuestionRepository;
import cn.gallatec.xyyf.repository.kt.KTRaceRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.kt.QuestionService;
import cn.gallatec.xyyf.vo.kt.QuestionResultVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * @Description: 答题-查询、答题操作
 */
@Service(value = "knQuestionService")
public class QuestionServiceImpl implements QuestionService {

    @Autowired
    private KTQuestionRepository ktQuestionRepository;

    @Autowired
    private KTMemberQuestionResultRepository ktMemberQuestionResultRepository;

    @Autowired
    private KTMemberRaceResultRepository ktMemberRaceResultRepository;

    @Autowired
    private KTRaceRepository ktRaceRepository;

    /**
     * Grades one answer, writes it and returns the enriched input object; an unknown question id
     * yields NOT_RESOURSE and nothing is written.
     */
    @Override
    public ApiResult<MemberQuestionResult> answer(MemberQuestionResult memberQuestionResult) {
        Question question = ktQuestionRepository.find(memberQuestionResult.getQuestionId());
        if (Objects.isNull(question)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // Reusing the stored row id lets update overwrite the earlier answer for this user and
        // question; otherwise the id is cleared so an id sent in the request is not used.
        MemberQuestionResult dbInfo = ktMemberQuestionResultRepository.findByUidAndQuestionId(memberQuestionResult.getUid(), memberQuestionResult.getQuestionId());
        if (Objects.nonNull(dbInfo)) {
            memberQuestionResult.setId(dbInfo.getId());
        } else {
            memberQuestionResult.setId(null);
        }
        // Grade, race id and score come from the question, not the request, which is what lets
        // submit's per-race counts and score sum find this row.
        memberQuestionResult.setGrade(question.getGrade());
        memberQuestionResult.setRaceId(question.getRaceId());
        memberQuestionResult.setScore(question.getScore());
        // Starts as MISTAKE and flips only on an Objects.equals match: answer "B" against stored
        // "B" is CORRECT, "b" against "B" stays MISTAKE, and two nulls count as equal.
        memberQuestionResult.setQuestionJudge(JudgeEnum.MISTAKE);

        // 答案对比,正确为JudgeEnum.CORRECT,错误为JudgeEnum.MISTAKE
        if (Objects.equals(memberQuestionResult.getQuestionAnswer(), question.getAnswer())) {
            memberQuestionResult.setQuestionJudge(JudgeEnum.CORRECT);
        }
        ktMemberQuestionResultRepository.update(memberQuestionResult);
        return ApiResult.ok(memberQuestionResult);
    }

    /**
     * Builds the single race result for a user from their answer rows; a missing race gives
     * NOT_RESOURSE and an existing result gives ACCESS_DENIED, so later answers never change a
     * submitted result.
     */
    @Override
    public ApiResult<MemberRaceResult> submit(String uid, Long raceId) {
        Race race = ktRaceRepository.find(raceId);
        if (Objects.isNull(race)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // 查询用户成绩表
        MemberRaceResult memberRaceResult = ktMemberRaceResultRepository.findByUidAndRaceId(uid, raceId);
        if (Objects.nonNull(memberRaceResult)) {
            return ApiResult.error(ApiCode.ACCESS_DENIED);
        }
        // 获取答题数量
        Integer answerAmount = ktMemberQuestionResultRepository.countByUidAndRaceId(uid, raceId);
        // 获取正确题目数量
        Integer rightAmount = ktMemberQuestionResultRepository.countByUidAndRaceIdAndQuestionJudge(uid, raceId, JudgeEnum.CORRECT);

        // The query receives CORRECT's ordinal rather than the enum, so reordering JudgeEnum
        // constants changes the number it filters on.
        Integer totalScore = ktMemberQuestionResultRepository.sumRaceScore(uid, raceId, JudgeEnum.CORRECT.ordinal());

        memberRaceResult = new MemberRaceResult();
        memberRaceResult.setUid(uid);
        memberRaceResult.setGrade(race.getGrade());
        memberRaceResult.setRaceId(raceId);
        memberRaceResult.setRightAmount(rightAmount);
        memberRaceResult.setTotalScore(totalScore);
        memberRaceResult.setAnswerAmount(answerAmount);

        // 计算耗费时间,（首题的创建时间）
        MemberQuestionResult memberQuestionResult = ktMemberQuestionResultRepository.firstQuestion(uid, raceId);
        // Minutes since the first answer row was created, truncated: 150,000 ms is 150 s, giving
        // 2. With no answer rows the duration stays 0.
        int duration = 0;
        if (Objects.nonNull(memberQuestionResult)){
            Date startTime = memberQuestionResult.getGmtCreated();
            long diffTime = System.currentTimeMillis() - startTime.getTime();
            //分钟
            duration = (int) (diffTime / 1000 / 60);
        }
        memberRaceResult.setDuration(duration);
        memberRaceResult.setGmtCreated(new Date());
        ktMemberRaceResultRepository.save(memberRaceResult);
        return ApiResult.ok(memberRaceResult);
    }

    /**
     * Pages a user's wrong answers newest first, each paired with its question.
     */
    @Override
    public ApiResult<OnePage> mistakeBook(MemberQuestionResult memberQuestionResult, Integer pageNo, Integer pageSize) {
        // Overwrites the judge on the caller's filter object, so any judge passed in is ignored
        // and only MISTAKE rows are counted and fetched.
        memberQuestionResult.setQuestionJudge(JudgeEnum.MISTAKE);
        long count = ktMemberQuestionResultRepository.count(memberQuestionResult);
        OnePage<QuestionResultVO> onePage = new OnePage<>(count, pageNo, pageSize);
        // A zero count returns the empty page without querying rows or questions.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<MemberQuestionResult> questionResults = ktMemberQuestionResultRepository.find(memberQuestionResult, onePage.getStart(), onePage.getPageSize(),
                Sort.by(Sort.Direction.DESC, "gmtCreated"));
        List<Long> questionIds = new ArrayList<>();
        questionResults.forEach(questionResult -> {
            questionIds.add(questionResult.getQuestionId());
        });
        // Questions are loaded in one batch and indexed by id; a row whose question is not found
        // gets a null question in its view object.
        List<Question> questionList = ktQuestionRepository.findByIds(questionIds);
        Map<Long, Question> questionMap = questionList.stream().collect(Collectors.toMap(Question::getId, question -> question));
        List<QuestionResultVO> questionResultVOS = new ArrayList<>();
        questionResults.forEach(questionResult -> {
            QuestionResultVO questionResultVO = new QuestionResultVO();
            questionResultVO.setMemberQuestionResult(questionResult);
            questionResultVO.setQuestion(questionMap.get(questionResult.getQuestionId()));
            questionResultVOS.add(questionResultVO);
        });
        onePage.setList(questionResultVOS);
        return ApiResult.ok(onePage);
    }

    /**
     * Pages questions matching the filter, ordered by the sort field ascending; a zero count skips
     * the row query.
     */
    @Override
    public ApiResult<OnePage<Question>> list(Question question, Integer pageNo, Integer pageSize) {
        long count = ktQuestionRepository.count(question);
        OnePage<Question> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<Question> questionList = ktQuestionRepository.find(question, onePage.getStart(), onePage.getPageSize(), Sort.by("sort"));
        onePage.setList(questionList);
        return ApiResult.ok(onePage);
    }

    /**
     * Rejects a missing race id with PARAMETER_ERROR and an unknown race with NOT_RESOURSE before
     * writing anything.
     */
    @Override
    public ApiResult<Question> save(Question question) {
        if (Objects.isNull(question.getRaceId())){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Race race = ktRaceRepository.find(question.getRaceId());
        if (Objects.isNull(race)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // The race's grade replaces any grade sent with the question, and the object returned by
        // update is what the caller receives.
        question.setGrade(race.getGrade());
        question = ktQuestionRepository.update(question);
        return ApiResult.ok(question);
    }
}
