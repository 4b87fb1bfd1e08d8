/*
 * Course lookups by category or status, ordered by ascending sort, plus fetching one course by
 * code.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;

import java.util.List;

public interface CourseRepository extends BasicRepository<Course> {

    List<Course> getByCategoryOrderBySort(CategoryEnum category);

    List<Course> findByStatusOrderBySortAsc(BaseStatusEnum status);

    List<Course> findByCategoryAndStatusOrderBySortAsc(CategoryEnum category, BaseStatusEnum status);

    /**
     * Returns null when no course has the code; more than one match throws.
     */
    Course getByCode(String code);
}
