/*
 * Serves exam questions: drawing a random set for a new attempt, paged admin listing, single
 * lookups, create and update, and the distinct question types. getExamQuestion takes the newest
 * ExamConfig and samples enabled questions up to its question count. It then attaches each
 * question's lesson and issues a requestId, which the answer and submit calls use to group the
 * attempt.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ExamConfig;
import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ExamConfigRepository;
import cn.gallatec.xyyf.repository.ExamQuestionRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamQuestionService;
import cn.gallatec.xyyf.util.SnowflakeIdUtil;
import cn.gallatec.xyyf.vo.ExamQuestionListVO;
import cn.gallatec.xyyf.vo.ExamQuestionVO;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class ExamQuestionServiceImpl implements ExamQuestionService {

    @Autowired
    private ExamQuestionRepository examQuestionRepository;

    @Autowired
    private ExamConfigRepository examConfigRepository;

    @Autowired
    private LessonRepository lessonRepository;

    /**
     * 开始一次测评：按最新配置的题数从启用的题目中随机抽题，附带课时，并给出本次的 requestId
     */
    @Override
    public ApiResult getExamQuestion(String uid, ExamQuestion examQuestion) {
        ExamConfig config = examConfigRepository.findFirst(null, Sort.by(Sort.Direction.DESC, "gmtCreated"));
        if (Objects.isNull(config)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // The caller's filter is narrowed to NORMAL questions; this changes the object that was
        // passed in.
        examQuestion.setStatus(BaseStatusEnum.NORMAL);
        List<ExamQuestion> questions = examQuestionRepository.find(examQuestion);
        // Shuffling and then taking the head gives a random sample without repeats. With 50
        // matching questions and a questionAmount of 20, the result is 20 questions; with 12
        // matching, all 12 come back in shuffled order. A null questionAmount keeps them all.
        Collections.shuffle(questions);
        if (Objects.nonNull(config.getQuestionAmount()) && questions.size() > config.getQuestionAmount()) {
            questions = questions.subList(0, config.getQuestionAmount());
        }
        // Lessons are fetched in one call for the distinct non-null ids, not once per question.
        List<Long> lessonIds = questions.stream().map(ExamQuestion::getLessonId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
        Map<Long, Lesson> lessonMap = lessonRepository.findByIds(lessonIds).stream().collect(Collectors.toMap(Lesson::getId, lesson -> lesson));
        List<ExamQuestionVO> list = questions.stream().map(question -> {
            ExamQuestionVO vo = new ExamQuestionVO();
            vo.setExamQuestion(question);
            // Questions without a lesson, or whose lesson is not found, get a null lesson.
            vo.setLesson(lessonMap.get(question.getLessonId()));
            return vo;
        }).collect(Collectors.toList());
        ExamQuestionListVO listVO = new ExamQuestionListVO();
        // The snowflake id, as a string, identifies this attempt for the later answer and submit
        // calls.
        listVO.setRequestId(String.valueOf(SnowflakeIdUtil.getSnowflakeIdUtil().nextId()));
        listVO.setExamConfig(config);
        listVO.setExamQuestionList(list);
        return ApiResult.ok(listVO);
    }

    @Override
    public ApiResult list(ExamQuestion filter, Integer pageNum, Integer pageSize) {
        long count = examQuestionRepository.count(filter);
        OnePage<ExamQuestion> onePage = new OnePage<>(count, pageNum, pageSize);
        // Count first: at zero the find is skipped; otherwise rows come back in ascending sort
        // order.
        if (count > 0) {
            onePage.setList(examQuestionRepository.find(filter, onePage.getStart(), onePage.getPageSize(), Sort.by("sort")));
        }
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult getById(Long id) {
        ExamQuestion examQuestion = examQuestionRepository.find(id);
        return Objects.isNull(examQuestion) ? ApiResult.error(ApiCode.NOT_RESOURSE) : ApiResult.ok(examQuestion);
    }

    @Override
    public ApiResult update(ExamQuestion examQuestion) {
        if (Objects.isNull(examQuestion.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Only existing questions are updated: a missing id gives PARAMETER_ERROR and an unknown
        // id gives NOT_RESOURSE.
        if (Objects.isNull(examQuestionRepository.find(examQuestion.getId()))) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        return ApiResult.ok(examQuestionRepository.update(examQuestion));
    }

    @Override
    public ApiResult save(ExamQuestion examQuestion) {
        // Clearing the id forces an insert, and gmtCreated is stamped here whatever the caller
        // sent.
        examQuestion.setId(null);
        examQuestion.setGmtCreated(new Date());
        return ApiResult.ok(examQuestionRepository.save(examQuestion));
    }

    /**
     * 满足条件的题目中出现过的题型
     */
    @Override
    public ApiResult getQuestionType(ExamQuestion examQuestion) {
        // distinct keeps the types in first-seen order, and questions with no type are skipped.
        return ApiResult.ok(examQuestionRepository.find(examQuestion).stream().map(ExamQuestion::getQuestionType)
                .filter(Objects::nonNull).distinct().collect(Collectors.toList()));
    }
}
