/*
 * Reads a member's per-question answer records in one race, keyed by uid and race id, for counts,
 * the summed score, the earliest record and the record for one question.
 */
package cn.gallatec.xyyf.repository.kt;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.kt.MemberQuestionResult;
import cn.gallatec.xyyf.enums.JudgeEnum;

import org.springframework.data.jpa.repository.Query;

public interface KTMemberQuestionResultRepository extends BasicRepository<MemberQuestionResult>{

  Integer countByUidAndRaceId(String uid,Long raceId);

  Integer countByUidAndRaceIdAndQuestionJudge(String uid,Long raceId,JudgeEnum judgeEnum);

  /**
   * The judge goes in as a raw int because this native query compares it with the stored column;
   * with no matching rows SQL SUM yields null, so the result can be null rather than 0.
   */
  @Query(value = " select sum(score) from kt_member_question_result where uid = ?1 and race_id = ?2 and question_judge =?3 ",nativeQuery = true)
  Integer sumRaceScore(String uid,Long raceId,int status);

  @Query(value = "select * from kt_member_question_result where uid = ?1 and race_id = ?2 order by gmt_created asc limit 1" ,nativeQuery = true)
  MemberQuestionResult firstQuestion(String uid, Long raceId);

  MemberQuestionResult findByUidAndQuestionId(String uid,Long questionId);
}
