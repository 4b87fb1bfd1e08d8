/*
 * Queries member race results by member and by race, giving the races a member took part in and
 * the race rankings by total score.
 */
package cn.gallatec.xyyf.repository.kt;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.kt.MemberRaceResult;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface KTMemberRaceResultRepository extends BasicRepository<MemberRaceResult> {

  @Query("select raceId from MemberRaceResult where uid = :uid")
  List<Long> findRaceIdByUid(String uid);

  /**
   * Ranks by total_score descending and breaks ties by earlier gmt_created; the second argument is
   * the row limit, so 10 returns the top ten.
   */
  @Query(value = "select * from kt_member_race_result where race_id = ?1 order by total_score desc,gmt_created asc limit ?2",nativeQuery = true)
  List<MemberRaceResult> findRaceRankingTop(Long raceId,Integer pageSize);

  MemberRaceResult findByUidAndRaceId(String uid,Long raceId);

  Long countByRaceIdAndTotalScoreLessThan(Long raceId,Integer score);

  @Query("select raceId from MemberRaceResult where uid = :uid and grade = :grade")
  List<Long> findRaceIdByUidAndGrade(String uid,GradeEnum grade);

  List<MemberRaceResult> findByUidAndRaceIdIn(String uid,List<Long> raceIds);

  /**
   * Counts strictly higher totals, so with totals 90, 80, 80 a score of 80 gives 1, and a rank of
   * count + 1 = 2.
   */
  Long countByRaceIdAndTotalScoreGreaterThan(Long raceId,Integer score);

  Long countByRaceIdAndTotalScoreGreaterThanOrderByGmtCreated(Long raceId,Integer score);

}
