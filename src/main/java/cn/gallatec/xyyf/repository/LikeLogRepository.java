/*
 * LikeLog data access; it declares nothing, so all its methods come from BasicRepository.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.LikeLog;

public interface LikeLogRepository extends BasicRepository<LikeLog> {
}
