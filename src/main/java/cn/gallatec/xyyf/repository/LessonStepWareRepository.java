/*
 * Returns a lesson's step wares, optionally narrowed to PREPARE or REVIEW, or every step ware
 * sharing a title.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;

import java.util.List;

public interface LessonStepWareRepository extends BasicRepository<LessonStepWare> {

    List<LessonStepWare> getByLessonIdAndType(Long lessonId, LessonsStepWareTypeEnum type);

    List<LessonStepWare> getByLessonId(Long lessonId);

    List<LessonStepWare> findByTitle(String title);
}
