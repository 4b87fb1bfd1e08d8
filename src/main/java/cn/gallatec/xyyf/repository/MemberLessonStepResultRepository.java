/*
 * Derived lookups of a member's lesson step results by course, by lesson, or for a single step of
 * a lesson.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberLessonStepResult;
import cn.gallatec.xyyf.enums.WareStepEnum;

import java.util.List;

public interface MemberLessonStepResultRepository extends BasicRepository<MemberLessonStepResult> {

    List<MemberLessonStepResult> findByUidAndCourseId(String uid, Long courseId);

    /**
     * Expects one result per member, lesson and step; several matching rows raise an exception.
     */
    MemberLessonStepResult findByUidAndLessonIdAndStep(String uid, Long lessonId, WareStepEnum step);

    /**
     * Returns every step result the member has for the lesson.
     */
    List<MemberLessonStepResult> findByUidAndLessonId(String uid, Long lessonId);
}
