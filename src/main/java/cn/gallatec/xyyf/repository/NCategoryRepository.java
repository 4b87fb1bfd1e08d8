/*
 * Fetches every NCategory with the given status. No ordering is declared, so the database decides
 * the order.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

public interface NCategoryRepository extends BasicRepository<NCategory> {
    List<NCategory> getByStatus(BaseStatusEnum status);
}
