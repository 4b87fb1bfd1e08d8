/*
 * Declares home-page configuration calls: paged listing, save and update of home category entries.
 * It also has typed lookups returning all categories and the records under one category id.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.entity.NHomeCategory;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

/**
 * 首页配置
 */
public interface NHomeCategoryService {

    ApiResult list(NHomeCategory homeCategory, Integer pageNo, Integer pageSize);

    ApiResult save(NHomeCategory homeCategory);

    ApiResult update(NHomeCategory homeCategory);

    ApiResult<List<NCategory>> categoryList();

    ApiResult<List<NCategoryRecord>> recordList(Long categoryId);
}
