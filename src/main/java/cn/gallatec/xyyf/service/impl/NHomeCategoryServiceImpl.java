/*
 * Manages home-page entries that each point at a category record through categoryRecordId. list
 * pages the entries and sets each entry's title from its record, with one lookup per entry. save
 * forces NORMAL status, and update writes the object as given. categoryList returns the NORMAL
 * categories, and recordList returns a category's NORMAL records ordered by sort.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.entity.NHomeCategory;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.NCategoryRecordRepository;
import cn.gallatec.xyyf.repository.NCategoryRepository;
import cn.gallatec.xyyf.repository.NHomeCategoryRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.NHomeCategoryService;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NHomeCategoryServiceImpl implements NHomeCategoryService {
    @Autowired
    private NHomeCategoryRepository nHomeCategoryRepository;
    @Autowired
    private NCategoryRecordRepository nCategoryRecordRepository;
    @Autowired
    private NCategoryRepository nCategoryRepository;

    @Override
    public ApiResult list(NHomeCategory homeCategory, Integer pageNo, Integer pageSize) {
        // A null filter becomes an empty NHomeCategory before counting.
        if (Objects.isNull(homeCategory)) {
            homeCategory = new NHomeCategory();
        }

        //根据条件查询发现页条数
        long count = nHomeCategoryRepository.count(homeCategory);

        // The count fixes the page bounds, and a zero count returns the empty page without running
        // find.
        OnePage onePage = new OnePage(count, pageNo, pageSize);

        //根据条件发现页条数，如果无数据则返回分页数据
        if (count == 0) {
            return ApiResult.ok(onePage);
        }

        //根据条件查询发现页
        List<NHomeCategory> homeCategoryList = nHomeCategoryRepository.find(homeCategory, onePage.getStart(), onePage.getPageSize());

        // Each listed entry's title is overwritten with its record's current title, so renaming a
        // record changes what this list shows.
        for (NHomeCategory nHomeCategory : homeCategoryList) {
            NCategoryRecord categoryRecord = nCategoryRecordRepository.find(nHomeCategory.getCategoryRecordId());
            // An entry whose record no longer resolves is listed without a title.
            nHomeCategory.setTitle(Objects.isNull(categoryRecord) ? null : categoryRecord.getTitle());
        }
        onePage.setList(homeCategoryList);

        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(NHomeCategory homeCategory) {
        if (Objects.isNull(homeCategory)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // New entries always start NORMAL, whatever status the caller set.
        homeCategory.setStatus(BaseStatusEnum.NORMAL);
        nHomeCategoryRepository.save(homeCategory);
        return ApiResult.ok(homeCategory);
    }

    @Override
    public ApiResult update(NHomeCategory homeCategory) {
        if (Objects.isNull(homeCategory)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        nHomeCategoryRepository.update(homeCategory);
        return ApiResult.ok(homeCategory);
    }

    @Override
    public ApiResult<List<NCategory>> categoryList() {
        List<NCategory> categoryList = nCategoryRepository.getByStatus(BaseStatusEnum.NORMAL);
        return ApiResult.ok(categoryList);
    }

    @Override
    public ApiResult<List<NCategoryRecord>> recordList(Long categoryId) {
        // Same query and sort order that getCategoryByCategoryId uses for its records.
        List<NCategoryRecord> categoryRecordList = nCategoryRecordRepository.findByCategoryIdAndStatusOrderBySort(categoryId, BaseStatusEnum.NORMAL);
        return ApiResult.ok(categoryRecordList);
    }
}
