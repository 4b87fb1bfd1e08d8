/*
 * Complain data access; it declares nothing, so all its methods come from BasicRepository.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Complain;

public interface ComplainRepository extends BasicRepository<Complain> {
}
