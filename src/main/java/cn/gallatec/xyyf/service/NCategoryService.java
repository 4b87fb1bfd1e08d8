/*
 * Declares management of three reading-list levels (category, record and item). Each level has a
 * paged list filtered by an example entity, a save and an update. A category can also be fetched
 * on its own by id, and every call answers with an ApiResult.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryItem;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * 阅读书单：发现页、书单记录与书单条目
 */
public interface NCategoryService {

    ApiResult getCategoryByCategoryId(Long categoryId);

    ApiResult list(NCategory category, Integer pageNo, Integer pageSize);

    ApiResult save(NCategory category);

    ApiResult update(NCategory category);

    ApiResult list(NCategoryRecord categoryRecord, Integer pageNo, Integer pageSize);

    ApiResult save(NCategoryRecord categoryRecord);

    ApiResult update(NCategoryRecord categoryRecord);

    ApiResult list(NCategoryItem categoryItem, Integer pageNo, Integer pageSize);

    ApiResult save(NCategoryItem categoryItem);

    ApiResult update(NCategoryItem categoryItem);
}
