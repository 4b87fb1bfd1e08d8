/*
 * Reads and updates a member's reports: lists by recency, read flags, today's reports, and counts
 * over a half-open gmt_created range for ranking and detail figures. nodeType, category and
 * starCount are compared as stored numeric codes, so callers pass the column's integer values, not
 * enum names.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberReport;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.HaveReadEnum;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MemberReportRepository extends BasicRepository<MemberReport> {

    /**
     * Newest report first.
     */
    List<MemberReport> getByUidOrderByGmtCreatedDesc(@Param("uid") String uid);

    /**
     * Sets the read flag on every report of the member in one bulk update; it needs a transaction
     * and returns the number of rows changed.
     */
    @Modifying
    @Query("update MemberReport set haveRead = :have_read where uid = :uid")
    int updateHaveRead(@Param("uid")String uid,@Param("have_read") HaveReadEnum haveRead);

    /**
     * Returns all reports of the member with the given read flag.
     */
    List<MemberReport> getByUidAndHaveRead(@Param("uid")String uid,@Param("have_read") HaveReadEnum haveRead);

    /**
     * Looks only at the ten newest reports and counts those whose have_read column holds 1, so the
     * result is between 0 and 10.
     */
    @Query(value = "select count(*) from (select * from member_report where uid = :uid order by gmt_created desc limit 10 ) t where have_read = 1" , nativeQuery = true)
    long getUnreadCount(@Param("uid") String uid);

    /**
     * Keeps reports whose gmt_modified falls between today's midnight (the current date formatted
     * as a date string) and now.
     */
    @Query(value = "select * from member_report where uid = :uid and  gmt_modified between DATE_FORMAT(sysdate(),'%Y-%m-%d') and sysdate()" , nativeQuery = true)
    List<MemberReport> getMemberDailyReport(String uid);

    /**
     * Ranks users by report count for one node type, start included and end excluded, and keeps
     * the top 1000. The join with member drops uids that have no member row.
     */
    @Query(value = "SELECT m.uid,t.count FROM member m,(SELECT count(uid) AS count,uid as uid FROM `member_report` WHERE `gmt_created` >= :startDate and `gmt_created` < :endDate and node_type = :nodeType  GROUP BY uid ORDER BY count(uid) DESC limit 1000) t WHERE t.uid = m.uid" , nativeQuery = true)
    List<Map<String, Long>> statistics(String startDate, String endDate, Integer nodeType);

    /**
     * Same counting rules for one user; count gives 0 when nothing matches.
     */
    @Query(value = "SELECT count(uid) AS count FROM `member_report` WHERE uid = :uid and `gmt_created` >= :startDate and `gmt_created` < :endDate and node_type = :nodeType", nativeQuery = true)
    Long statistics(String uid, String startDate, String endDate, Integer nodeType);

    /**
     * Narrows the count further to one category code.
     */
    @Query(value = "SELECT count(uid) AS count FROM `member_report` WHERE `gmt_created` >= :startDate and `gmt_created` < :endDate and uid = :uid and node_type = :nodeType and category = :category", nativeQuery = true)
    int detailStatistics(String startDate, String endDate, String uid, Integer nodeType, Integer category);

    /**
     * Counts reports with exactly starCount stars, using no node type filter.
     */
    @Query(value = "SELECT count(uid) AS count FROM `member_report` WHERE `gmt_created` >= :startDate and `gmt_created` < :endDate and uid = :uid and star_count = :starCount", nativeQuery = true)
    int starStatistics(String startDate, String endDate, String uid, Integer starCount);

    /**
     * Positional parameters: ?1 is uid, and ?2 and ?3 bound day inclusively; earliest report
     * first.
     */
    @Query(value = "SELECT * FROM `member_report` WHERE `day` >= ?2 and `day` <= ?3 and uid = ?1 order by gmt_created asc", nativeQuery = true)
    List<MemberReport> studyStatistics(String uid, String startDay, String endDay);


    /**
     * Newest first within the category.
     */
    List<MemberReport> getByUidAndCategoryOrderByGmtCreatedDesc(@Param("uid") String uid , @Param("category") CategoryEnum category);

    /**
     * Among the member's reports for the lesson, picks the one with the highest question_count;
     * which row wins a tie is not fixed.
     */
    @Query(value = "select * from member_report where uid = :uid and lesson_id = :lessonId order by question_count desc limit 1 ", nativeQuery = true)
    MemberReport getByUidAndLessonId(@Param("uid") String uid, @Param("lessonId") Long lessonId);
}
