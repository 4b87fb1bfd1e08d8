/*
 * Lists a user's integral log entries newest first by creation time; the list is empty when there
 * are none.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.IntegralLog;

import java.util.List;

public interface IntegralLogRepository extends BasicRepository<IntegralLog> {
    List<IntegralLog> findByUidOrderByGmtCreatedDesc(String uid);
}
