/*
 * Reads answer logs by request id. logStatistics returns Object[] rows of count then request_id;
 * the two-argument overload counts only rows whose question_judge equals the given code. Requests
 * without matching logs get no row rather than a zero.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberQuestionLog;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface MemberQuestionLogRepository extends BasicRepository<MemberQuestionLog> {

    /**
     * Expects at most one log per request and question.
     */
    MemberQuestionLog findByRequestIdAndQuestionId(long requestId, Long questionId);

    /**
     * Returns the logs of all the given requests in one list.
     */
    List<MemberQuestionLog> findByRequestIdIn(List<Long> requestIds);

    /**
     * 统计答题情况
     *
     * @param requestIds
     * @return
     */
    @Query(value = "SELECT COUNT(*) AS count,request_id FROM `member_question_log` WHERE request_id IN ( ?1 ) GROUP BY request_id", nativeQuery = true)
    List<Object[]> logStatistics(List<Long> requestIds);

    /**
     * 统计正确错误答题情况
     *
     * @param requestIds
     * @param questionJudge
     * @return
     */
    @Query(value = "SELECT COUNT(*) AS count,request_id FROM `member_question_log` WHERE request_id IN ( ?1 ) AND question_judge = ?2 GROUP BY request_id", nativeQuery = true)
    List<Object[]> logStatistics(List<Long> requestIds, int questionJudge);

}
