/*
 * Declares one call that submits a filled questionnaire.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Questionnaire;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * 问卷
 */
public interface QuestionnaireService {
    ApiResult submit(Questionnaire questionnaire);
}
