/*
 * Returns the NHomeCategory entries with the given status as one list, ordered by sort ascending.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NHomeCategory;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

public interface NHomeCategoryRepository extends BasicRepository<NHomeCategory> {
    List<NHomeCategory> findByStatusOrderBySortAsc(BaseStatusEnum baseStatusEnum);
}
