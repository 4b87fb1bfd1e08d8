/*
 * Selects races by time window, grade, race ids and status to build history, today, future,
 * in-progress and upcoming lists, and raises a race's subscriber count. The hand-written selects
 * filter status = 0 as a literal, while the derived finders take the status as an enum argument.
 * Most windows use strict comparisons, so a race whose boundary equals the given time falls
 * outside them.
 */
package cn.gallatec.xyyf.repository.kt;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface KTRaceRepository extends BasicRepository<Race> {

  @Query("from Race where endTime < :today and endTime > :beginTime and grade = :grade and status = 0 order by startTime asc")
  List<Race> findHistoryRace(@Param("today") Date today, @Param("beginTime") Date beginTime, @Param("grade") GradeEnum gradeEnum);

  @Query("from Race where startDay  = :today and grade = :grade and endTime > now() and status = 0 order by startTime asc")
  List<Race> findTodayRace(@Param("today") String today, @Param("grade") GradeEnum gradeEnum);

  /**
   * startDay is compared as a string, so the order is lexicographic; it matches day order only for
   * a fixed-width, zero-padded day format.
   */
  @Query("from Race where startDay > :today and grade = :grade and status = 0 order by startTime asc")
  List<Race> findFutureRace(@Param("today") String today, @Param("grade") GradeEnum gradeEnum);

  /**
   * The third argument is the row offset in LIMIT offset,count, not a page index; for the second
   * page of size 10 the caller passes 10.
   */
  @Query(value = "select * from kt_race where start_time < ?1 and grade = ?2 and status = 0 order by start_time desc limit ?3,?4", nativeQuery = true)
  List<Race> findHistoryRacePage(Date today, String teachRegion, long page, int size);

  /**
   * Increments in one SQL statement, so concurrent subscriptions are not lost; as a modifying
   * query it must run inside a transaction, and Race entities already loaded keep their old
   * subscribeAmount.
   */
  @Modifying
  @Query("update Race set subscribeAmount = subscribeAmount + 1 where id = :raceId")
  void addSubscribeAmount(@Param("raceId") Long raceId);

  List<Race> findByIdInAndEndTimeGreaterThanAndStatusOrderByStartTimeAsc(List<Long> raceIds,Date date,BaseStatusEnum baseStatusEnum);

  List<Race> findByEndTimeGreaterThanAndStatusAndGradeOrderByStartTimeAsc(Date currentTime, BaseStatusEnum status,GradeEnum gradeEnum);

  long countByStartTimeLessThanAndStatusAndGrade(Date currentTime, BaseStatusEnum status,GradeEnum gradeEnum);

  List<Race> findByStartDayAndIdInAndEndTimeGreaterThanAndStatusOrderByStartTimeAsc(String now, List<Long> subRaceIds,
      Date currentTime, BaseStatusEnum status);

  List<Race> findByStartDayAndIdInAndStatusOrderByStartTimeAsc(String now, List<Long> subRaceIds,BaseStatusEnum status);

  List<Race> findByIdInAndStartDayGreaterThanAndStatusOrderByStartTimeAsc(List<Long> ids,String date,BaseStatusEnum status);

  List<Race> findByIdInAndEndTimeLessThanEqualAndStatusOrderByStartTimeAsc(List<Long> ids,Date date,BaseStatusEnum status);


  /**
   * Both bounds are strict: a race starting exactly at today is neither in progress here nor
   * returned by findSoonOnlineRace.
   */
  @Query("from Race where startTime  < :today and endTime > :today and grade = :grade and status = 0 order by startTime asc")
  List<Race> findInProgressRace(@Param("today") Date today, @Param("grade") GradeEnum gradeEnum);

  @Query("from Race where startTime  > :today  and grade = :grade and status = 0 order by startTime asc")
  List<Race> findSoonOnlineRace(@Param("today") Date today, @Param("grade") GradeEnum gradeEnum);

  /**
   * The two dates are bound separately; passing the same instant twice gives the window of
   * findInProgressRace limited to the given ids.
   */
  List<Race> findByIdInAndStartTimeLessThanAndEndTimeGreaterThanAndStatusOrderByStartTimeAsc(List<Long> ids,Date today,Date today1,BaseStatusEnum status);

  List<Race> findByIdInAndStartTimeGreaterThanAndStatusOrderByStartTimeAsc(List<Long> ids,Date today,BaseStatusEnum status);


}
