/*
 * Category administration and user listing through CategoryRepository. list, save and update serve
 * the admin side, with the count-then-page pattern and NORMAL status forced on save. getCategory
 * and getCategoryByType return NORMAL categories unpaged in sort order, the latter narrowed to one
 * type.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CategoryRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryService;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CategoryServiceImpl implements CategoryService {

    @Autowired
    private CategoryRepository categoryRepository;

    @Override
    public ApiResult list(Category category, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(category)) {
            category = new Category();
        }
        // A non-blank title becomes "%title%" for substring matching, mutating the caller's
        // object.
        if (StringUtils.isNotBlank(category.getTitle())) {
            category.setTitle("%" + category.getTitle() + "%");
        }
        long count = categoryRepository.count(category);
        // OnePage derives start offset and page size from the total and the request.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // No matches returns the empty page without a row query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Rows sorted by the sort field ascending.
        List<Category> categoryList = categoryRepository.find(category, onePage.getStart(), onePage.getPageSize(), Sort.by("sort"));
        onePage.setList(categoryList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(Category category) {
        if (Objects.isNull(category)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Saved categories always start as NORMAL.
        category.setStatus(BaseStatusEnum.NORMAL);
        categoryRepository.save(category);
        return ApiResult.ok(category);
    }

    @Override
    public ApiResult update(Category category) {
        // Update requires an id; otherwise PARAMETER_ERROR and nothing is written.
        if (Objects.isNull(category) || Objects.isNull(category.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        categoryRepository.update(category);
        return ApiResult.ok(category);
    }

    @Override
    public ApiResult getCategory(String uid) {
        // A blank uid is rejected, though the returned list does not depend on which user asks.
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        // Only status is set on the filter, so every NORMAL category is eligible.
        Category category = new Category();
        category.setStatus(BaseStatusEnum.NORMAL);
        return ApiResult.ok(categoryRepository.find(category, Sort.by("sort")));
    }

    @Override
    public ApiResult getCategoryByType(Integer type) {
        // A null type is rejected rather than treated as all types.
        if (Objects.isNull(type)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Category category = new Category();
        category.setType(type);
        category.setStatus(BaseStatusEnum.NORMAL);
        return ApiResult.ok(categoryRepository.find(category, Sort.by("sort")));
    }
}
