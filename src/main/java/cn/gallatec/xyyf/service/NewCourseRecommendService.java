/*
 * Declares one call that saves a course recommendation a user chose.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.NewCourseRecommend;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * 用户选择的课程推荐
 */
public interface NewCourseRecommendService {
    ApiResult save(NewCourseRecommend newCourseRecommend);
}
