/*
 * Returns a grade's course recommendations ordered by sort; no direction is given, so the order is
 * ascending.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.CourseRecommend;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.List;

public interface CourseRecommendRepository extends BasicRepository<CourseRecommend> {

    List<CourseRecommend> getByGradeOrderBySort(GradeEnum grade);
}
