/*
 * Reads questions by code, lesson and node type, and reassigns questions to a lesson with native
 * SQL updates keyed on code.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.QuestionTypeEnum;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface QuestionRepository extends BasicRepository<Question> {
    /**
     * Native lookup on the code column. Returns null when no row has that code.
     */
    @Query(value = "select * from question where code = ?1", nativeQuery = true)
    Question getByCode(@Param("code") String code);

    Question getByLessonIdAndTypeAndNodeType(@Param("lessonId") Long lessonId, @Param("type") QuestionTypeEnum type,
        @Param("nodeType") NodeTypeEnum nodeType);

    List<Question> getByLessonIdAndNodeTypeOrderBySort(@Param("lessonId") Long lessonId,
        @Param("nodeType") NodeTypeEnum nodeType);

    /**
     * Moves every question whose code is in codes to lessonId and nodeType in one raw update.
     * nodeType is the int column value, not the enum.
     */
    @Transactional
    @Modifying
    @Query(value = "update question set lesson_id = ?1, node_type = ?2  where code in (?3)", nativeQuery = true)
    void updateByCode(String lessonId, int nodeType, String[] codes);

    /**
     * Single-code form that also writes sort. The parameter order differs from the SQL
     * placeholders: code binds to ?3 and sort to ?4.
     */
    @Transactional
    @Modifying
    @Query(value = "update question set lesson_id = ?1, node_type = ?2, sort = ?4  where code  = ?3", nativeQuery = true)
    void updateByCode(String lessonId, int nodeType, String code,int sort);




    /**
     * Returns the questions whose code appears in codes. Codes with no row are left out, and the
     * result order is not tied to the array order.
     */
    @Query(value = "select * from question where code in (?1)", nativeQuery = true)
    List<Question> getQuestionsByCode(String[] codes);

}
