/*
 * Adds no query methods to those BasicRepository declares for SyncAuthLog.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.SyncAuthLog;

public interface SyncAuthLogRepository extends BasicRepository<SyncAuthLog> {

}
