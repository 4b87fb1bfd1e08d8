/*
 * Declares in-school self-test calls keyed by uid: fetch a user's record for a lesson, save one,
 * and get a lesson's questions.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.SchoolStudy;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * 学校上课自测
 */
public interface SchoolStudyService {
    ApiResult<SchoolStudy> getSchoolStudy(String uid, String lessonId);

    ApiResult save(String uid, SchoolStudy schoolStudy);

    ApiResult getQuestion(String uid, String lessonId);
}
