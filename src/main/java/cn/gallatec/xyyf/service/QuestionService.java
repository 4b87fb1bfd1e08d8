/*
 * Declares question-bank access: fetch by id and page through questions matching an example. Save
 * and update take a request VO rather than the entity.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.QuestionReqVO;

/**
 * 课时题库
 */
public interface QuestionService {

    ApiResult getById(Long id);

    ApiResult list(Question question, Integer pageNo, Integer pageSize);

    ApiResult update(QuestionReqVO questionReqVO);

    ApiResult save(QuestionReqVO questionReqVO);
}
