/*
 * Persists a submitted questionnaire through the repository and reports success.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Questionnaire;
import cn.gallatec.xyyf.repository.QuestionnaireRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.QuestionnaireService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class QuestionnaireServiceImpl implements QuestionnaireService {

    @Autowired
    private QuestionnaireRepository questionnaireRepository;

    @Override
    public ApiResult submit(Questionnaire questionnaire) {
        // The entity is saved exactly as received, with no null or field checks here, and once
        // save returns the result is a plain ok with no payload.
        questionnaireRepository.save(questionnaire);
        return ApiResult.ok();
    }
}
