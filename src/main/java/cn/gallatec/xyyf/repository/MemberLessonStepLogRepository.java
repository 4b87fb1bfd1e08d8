/*
 * Reads lesson step logs by request id: a single log for a request and step, all logs for many
 * requests, and per-request log counts. stepStatistics returns Object[] rows of count then
 * request_id; a request with no logs gets no row rather than a zero.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberLessonStepLog;
import cn.gallatec.xyyf.enums.WareStepEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface MemberLessonStepLogRepository extends BasicRepository<MemberLessonStepLog> {

    /**
     * Expects at most one log per request and step.
     */
    MemberLessonStepLog findByRequestIdAndStep(Long requestId, WareStepEnum step);

    /**
     * Returns the logs of all the given requests in one list; callers group them by request id
     * themselves.
     */
    List<MemberLessonStepLog> findByRequestIdIn(List<Long> requestIds);

    /**
     * 统计各请求的步骤记录数
     *
     * @param requestIds
     * @return
     */
    @Query(value = "SELECT COUNT(*) AS count,request_id FROM `member_lesson_step_log` WHERE request_id IN ( ?1 ) GROUP BY request_id", nativeQuery = true)
    List<Object[]> stepStatistics(List<Long> requestIds);
}
