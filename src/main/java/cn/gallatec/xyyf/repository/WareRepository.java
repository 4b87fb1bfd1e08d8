/*
 * Adds no query methods to those BasicRepository declares for Ware.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Ware;

public interface WareRepository extends BasicRepository<Ware> {
    
}
