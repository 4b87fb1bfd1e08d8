/*
 * Derived lookups of a member's stored question results by question, by lesson with judge and node
 * type, or by judge and category across lessons.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberQuestionResult;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface MemberQuestionResultRepository extends BasicRepository<MemberQuestionResult> {

     /**
      * Expects a single result per member and question.
      */
     MemberQuestionResult getByUidAndQuestionId(@Param("uid")String uid, @Param("question_id")Long questionId);

     /**
      * Filters on all four values at once, for example only the results with one judge value for
      * one node type of a lesson.
      */
     List<MemberQuestionResult> getByUidAndLessonIdAndQuestionJudgeAndNodeType(@Param("uid")String uid, @Param("lessonId")Long lessonId, @Param("questionJudge")JudgeEnum questionJudge,@Param("nodeType") NodeTypeEnum nodeType);

     /**
      * Spans all lessons of the member, narrowed only by judge and category.
      */
     List<MemberQuestionResult> getByUidAndQuestionJudgeAndCategory(@Param("uid")String uid, @Param("questionJudge")JudgeEnum questionJudge,@Param("category") CategoryEnum category);

}
