/*
 * Finds a lesson by code, or a course's lessons of one status in ascending sort order.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

public interface LessonRepository extends BasicRepository<Lesson> {

    /**
     * Returns null when no lesson has the code.
     */
    Lesson getByCode(String code);

    List<Lesson> findByCourseIdAndStatusOrderBySortAsc(Long courseId, BaseStatusEnum status);
}
