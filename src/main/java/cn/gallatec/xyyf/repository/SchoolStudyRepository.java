/*
 * Fetches the one SchoolStudy for a uid and lesson, or null if there is none. A duplicate pair
 * makes the call fail.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.SchoolStudy;

import org.springframework.data.repository.query.Param;

public interface SchoolStudyRepository extends BasicRepository<SchoolStudy> {
    SchoolStudy getByUidAndLessonId(@Param("uid") String uid, @Param("lessonId") Long lessonId);
}
