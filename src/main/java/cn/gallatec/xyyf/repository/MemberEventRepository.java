/*
 * Reads per-day aggregates from the member_event table with native SQL, each filtered by an exact
 * day value. The grouped queries return Object[] rows with the count first and the grouping key
 * (channel or course_id) second. The dailyUser overloads return distinct uid values, either for
 * one channel or across all channels.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicStringRepository;
import cn.gallatec.xyyf.entity.MemberEvent;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface MemberEventRepository extends BasicStringRepository<MemberEvent> {

    /**
     * Each uid is counted once per channel, so a user seen on two channels counts in both groups
     * and the groups can add up to more than dailyTotalUv.
     */
    @Query(value = "SELECT count(DISTINCT(uid)),channel FROM `member_event` WHERE day = ?1 GROUP BY channel", nativeQuery = true)
    List<Object[]> dailyUv(String day);

    /**
     * Counts rows, not distinct users, per course, so repeat events by one user all add to the
     * count; rows without a course_id are left out.
     */
    @Query(value = "SELECT count(uid),course_id FROM `member_event` WHERE day = ?1 AND course_id IS NOT NULL GROUP BY course_id", nativeQuery = true)
    List<Object[]> dailyPv(String day);

    @Query(value = "SELECT DISTINCT(uid) FROM `member_event` WHERE day = ?1 AND channel = ?2", nativeQuery = true)
    List<String> dailyUser(String day, String channel);

    @Query(value = "SELECT DISTINCT(uid) FROM `member_event` WHERE day = ?1", nativeQuery = true)
    List<String> dailyUser(String day);

    /**
     * A row matches if its action equals either argument, so passing the same value twice counts
     * just that one action.
     */
    @Query(value = "SELECT count(uid),course_id FROM `member_event` WHERE day = ?1 AND (action = ?2 or action = ?3) AND course_id IS NOT NULL GROUP BY course_id", nativeQuery = true)
    List<Object[]> dailyAction(String day, String action1, String action2);

    /**
     * Counts distinct users across all channels for the day.
     */
    @Query(value = "SELECT count(DISTINCT(uid)) FROM `member_event` WHERE day = ?1", nativeQuery = true)
    Integer dailyTotalUv(String day);

    @Query(value = "SELECT count(uid),channel FROM `member_event` WHERE day = ?1 AND (action = ?2 or action = ?3) GROUP BY channel", nativeQuery = true)
    List<Object[]> dailyTotalAction(String day, String action1, String action2);
}
