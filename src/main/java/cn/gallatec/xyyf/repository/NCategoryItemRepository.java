/*
 * Lists the NCategoryItem rows of one category record that have the given status, lowest sort
 * value first.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NCategoryItem;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

public interface NCategoryItemRepository extends BasicRepository<NCategoryItem> {
    List<NCategoryItem> findByCategoryRecordIdAndStatusOrderBySortAsc(Long categoryRecord, BaseStatusEnum status);
}
