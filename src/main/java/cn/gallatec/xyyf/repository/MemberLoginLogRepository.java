/*
 * Reads member login logs for reporting. The statistics pair covers a half-open day range, start
 * included and end excluded. statisticsV2 instead includes both ends and returns Object[] rows of
 * row count, summed time_acc and day for each day, in day order.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberLoginLog;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;

public interface MemberLoginLogRepository extends BasicRepository<MemberLoginLog> {

    /**
     * Distinct users of one channel on one day whose time_acc is strictly greater than minTimeAcc;
     * a row equal to the minimum does not qualify.
     */
    @Query(value = "SELECT DISTINCT(uid) FROM `member_login_log` WHERE time_acc > ?1 AND `day` = ?2 AND channel = ?3", nativeQuery = true)
    List<String> fealtyUser(int minTimeAcc, String day, String channel);

    /**
     * Ranks users by the number of log rows in the range and keeps the top 1000. The join with
     * member then drops uids that have no member row, so fewer than 1000 maps can come back. Each
     * map carries uid and count.
     */
    @Query(value = "SELECT m.uid,t.count count FROM member m,(SELECT count(uid) AS count,uid as uid FROM `member_login_log` WHERE `day` >= :startDate and `day` < :endDate GROUP BY uid ORDER BY count(uid) DESC limit 1000) t WHERE t.uid = m.uid", nativeQuery = true)
    List<Map<String, Long>> statistics(String startDate, String endDate);

    /**
     * Same half-open range for one user; count(uid) gives 0, not null, when no rows match.
     */
    @Query(value = "SELECT count(uid) AS count FROM `member_login_log` WHERE uid = :uid and `day` >= :startDate and `day` < :endDate", nativeQuery = true)
    Long statistics(String uid, String startDate, String endDate);

    /**
     * 查询用户学习统计（时长、天数）
     *
     * @param uid
     * @param startDate
     * @param endDate
     * @return
     */
    @Query(value = "SELECT COUNT(*) as count ,SUM(time_acc) as timeAcc,`day` FROM `member_login_log` WHERE uid = ?1 " +
            "AND `day` >= ?2 AND `day` <= ?3 GROUP BY `day` ORDER BY `day` asc", nativeQuery = true)
    List<Object[]> statisticsV2(String uid, String startDate, String endDate);

    /**
     * Returns every log row of the user for that day.
     */
    List<MemberLoginLog> findByDayAndUid(String day, String uid);

}
