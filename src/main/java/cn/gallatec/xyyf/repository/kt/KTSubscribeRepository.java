/*
 * Looks up a member's race subscriptions, either as entities for chosen race ids or as bare race
 * ids, optionally limited to one grade.
 */
package cn.gallatec.xyyf.repository.kt;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.kt.Subscribe;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface KTSubscribeRepository extends BasicRepository<Subscribe> {
  List<Subscribe> findByUidAndRaceIdIn(String uid,List<Long> raceIds);

  @Query("select raceId from Subscribe where uid = :uid")
  List<Long> findRaceIdByUid(String uid);

  /**
   * Returns null when the member has no subscription to that race.
   */
  Subscribe findByUidAndRaceId(String uid,Long raceId);

  @Query("select raceId from Subscribe where uid = :uid and grade =:grade")
  List<Long> findRaceIdByUidAndGrade(String uid,GradeEnum grade);
}
