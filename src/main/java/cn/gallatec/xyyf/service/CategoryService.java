/*
 * Declares category paging, saving and updating, plus lookups by user uid and by an integer type.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.result.ApiResult;

public interface CategoryService {
  ApiResult list(Category filter, Integer pageNum, Integer pageSize);

  ApiResult save(Category category);

  ApiResult update(Category category);

  ApiResult getCategory(String uid);

  ApiResult getCategoryByType(Integer type);
}
