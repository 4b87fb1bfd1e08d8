package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * Exam question service; getExamQuestion takes the member's uid and a sample.
 */
public interface ExamQuestionService {
  ApiResult getExamQuestion(String uid, ExamQuestion examQuestion);

  ApiResult list(ExamQuestion filter, Integer pageNum, Integer pageSize);

  ApiResult getById(Long id);

  ApiResult update(ExamQuestion examQuestion);

  ApiResult save(ExamQuestion examQuestion);

  ApiResult getQuestionType(ExamQuestion examQuestion);
}
