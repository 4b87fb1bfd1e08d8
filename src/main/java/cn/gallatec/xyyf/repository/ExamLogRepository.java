/*
 * Fetches a user's exam log for one request id; returns null if none exists.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ExamLog;

public interface ExamLogRepository extends BasicRepository<ExamLog> {

    ExamLog findByUidAndRequestId(String uid, String requestId);
}
