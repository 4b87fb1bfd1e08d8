/*
 * Reads a member's study logs, listing them by recency or picking the log for one course.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberStudyLog;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MemberStudyLogRepository extends BasicRepository<MemberStudyLog> {

    /**
     * Most recently modified first.
     */
    List<MemberStudyLog> getByUidOrderByGmtModifiedDesc(@Param("uid")String uid);

    /**
     * Single-result lookup that expects one log per member and course; lastStudyLesson instead
     * accepts several rows and takes the newest.
     */
    MemberStudyLog getByUidAndCourseId(@Param("uid")String uid, @Param("courseId")Long courseId);

    /**
     * 查询用户在该课程下最近一次的学习日志
     * @param uid
     * @param courseId
     * @return
     */
    @Query(value = "select * from member_study_log where uid = ?1 and course_id = ?2 order by gmt_modified desc limit 1",nativeQuery = true)
    MemberStudyLog lastStudyLesson(String uid,Long courseId);
}
