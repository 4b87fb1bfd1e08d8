/*
 * Reads per-day online time of members: the row for a user and day, a user's rows over an
 * inclusive day range, and totals of time_acc over a half-open range.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberOnlineTime;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;

public interface MemberOnlineTimeRepository extends BasicRepository<MemberOnlineTime> {

    MemberOnlineTime findByUidAndDay(String uid, String day);

    /**
     * Both endpoints are included, earliest day first.
     */
    @Query(value = "select * from member_online_time where uid = ?1 and day between ?2 and ?3 order by day asc ", nativeQuery = true)
    List<MemberOnlineTime> findMemberData(String uid, String startDay, String endDay);

    /**
     * Ranks users by total time_acc in the range, start included and end excluded, and keeps the
     * top 1000. The join with member drops uids that have no member row; each map carries uid and
     * the summed count.
     */
    @Query(value = "SELECT m.uid,t.count count FROM member m,(SELECT SUM(time_acc) AS count,uid as uid FROM `member_online_time` WHERE `day` >= :startDate and `day` < :endDate GROUP BY uid ORDER BY SUM(time_acc) DESC limit 1000) t WHERE t.uid = m.uid " , nativeQuery = true)
    List<Map<String, Long>> statistics(String startDate, String endDate);


    /**
     * SUM over no rows gives SQL NULL, so the result is null rather than 0 when the user has no
     * time in the range.
     */
    @Query(value = "SELECT SUM(time_acc) AS count FROM `member_online_time` WHERE uid = :uid and `day` >= :startDate and `day` < :endDate", nativeQuery = true)
    Long statistics(String uid, String startDate, String endDate);

    /**
     * Matches only rows with a null uid, which finds the device's record for the day before any
     * member is attached.
     */
    MemberOnlineTime findByDeviceCodeAndDayAndUidIsNull(String deviceCode, String day);
}
