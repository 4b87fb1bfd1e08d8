/*
 * Reads a member's history split at a rolling cutoff of midnight seven days before the current
 * date. getHistoryByUid returns rows modified on or after that point, and getOlderHistoryByUid
 * pages through rows before it. Both list the newest rows first.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberHistory;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MemberHistoryRepository extends BasicRepository<MemberHistory> {

    /**
     * 获取历史记录
     * @param uid
     * @return
     */
    @Query(value = "SELECT * FROM `member_history` where uid = :uid and  gmt_modified >= date_sub(CURRENT_DATE(),interval 7 day) order by gmt_modified desc ;", nativeQuery = true)
    List<MemberHistory> getHistoryByUid(@Param("uid") String uid);

    /**
     * Uses strict < against the same cutoff that getHistoryByUid checks with >=, so the two
     * queries never return the same row; limit caps how many older rows come back.
     */
    @Query(value = "select * from member_history where uid = ?1 and gmt_modified < date_sub(CURRENT_DATE(),interval 7 day) order by gmt_modified desc LIMIT ?2 ", nativeQuery = true)
    List<MemberHistory> getOlderHistoryByUid(String uid,Integer limit);

    /**
     * 根据uid和课程id获取历史播放记录
     * @param uid
     * @param courseId
     * @return
     */
    MemberHistory getFirstByUidAndCourseId(@Param("uid")String uid,@Param("course_id")Long courseId);
}
