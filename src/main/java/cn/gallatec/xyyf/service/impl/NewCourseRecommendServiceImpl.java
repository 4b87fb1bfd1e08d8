/*
 * Upserts a course recommendation keyed by uid, grade and category. A new combination is inserted,
 * and an existing one is overwritten by the request.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.NewCourseRecommend;
import cn.gallatec.xyyf.repository.NewCourseRecommendRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.NewCourseRecommendService;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户的课程推荐：每个用户、年级、科目一条
 */
@Service
public class NewCourseRecommendServiceImpl implements NewCourseRecommendService {

    @Autowired
    private NewCourseRecommendRepository newCourseRecommendRepository;

    @Override
    public ApiResult save(NewCourseRecommend newCourseRecommend) {
        NewCourseRecommend db = newCourseRecommendRepository.getByUidAndGradeAndCategoryOrderBySort(
                newCourseRecommend.getUid(), newCourseRecommend.getGrade(), newCourseRecommend.getCategory());
        if (Objects.isNull(db)) {
            return ApiResult.ok(newCourseRecommendRepository.save(newCourseRecommend));
        }
        // Copying the stored id onto the request makes update target that row instead of creating
        // another; the whole request object is handed to update.
        newCourseRecommend.setId(db.getId());
        return ApiResult.ok(newCourseRecommendRepository.update(newCourseRecommend));
    }
}
