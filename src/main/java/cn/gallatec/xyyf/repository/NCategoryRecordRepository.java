/*
 * Lists the NCategoryRecord rows of one category with the given status. OrderBySort with no
 * direction sorts ascending, so the lowest sort comes first.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

public interface NCategoryRecordRepository extends BasicRepository<NCategoryRecord> {
    List<NCategoryRecord> findByCategoryIdAndStatusOrderBySort(Long categoryId, BaseStatusEnum status);
}
