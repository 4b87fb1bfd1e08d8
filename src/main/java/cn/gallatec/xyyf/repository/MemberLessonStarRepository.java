/*
 * Derived lookups of a member's lesson star records, narrowing from all records in a course, to
 * those of one lesson, to the single record for a lesson and node type.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberLessonStar;
import cn.gallatec.xyyf.enums.NodeTypeEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface MemberLessonStarRepository extends BasicRepository<MemberLessonStar> {

    List<MemberLessonStar> getByUidAndCourseId(@Param("uid")String uid, @Param("courseId")Long courseId);

    /**
     * Returns one entity, so uid, lesson and node type together are expected to match at most one
     * row.
     */
    MemberLessonStar getByUidAndLessonIdAndNodeType(@Param("uid") String uid, @Param("lesson_id") Long lessonId , @Param("nodeType") NodeTypeEnum nodeType);

    List<MemberLessonStar> getByUidAndLessonId(@Param("uid")String uid,@Param("lessonId") Long lessonId);

}
