/*
 * Adds no query methods to those BasicRepository declares for SearchLog.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.SearchLog;

public interface SearchLogRepository extends BasicRepository<SearchLog> {

}
