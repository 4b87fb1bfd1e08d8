/*
 * Looks up NewCourseRecommend rows for a uid and grade, either as a sorted list or as one row for
 * a given category.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NewCourseRecommend;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.List;

public interface NewCourseRecommendRepository extends BasicRepository<NewCourseRecommend> {
    List<NewCourseRecommend> getByUidAndGradeOrderBySort(String uid, GradeEnum grade);

    /**
     * Returns null when nothing matches and fails when several rows match. The ordering therefore
     * affects only the list variant.
     */
    NewCourseRecommend getByUidAndGradeAndCategoryOrderBySort(String uid, GradeEnum grade, CategoryEnum category);
}
