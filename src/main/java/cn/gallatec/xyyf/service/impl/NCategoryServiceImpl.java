/*
 * Manages a three-level catalogue: NCategory rows, NCategoryRecord rows tied to a category by
 * categoryId, and NCategoryItem rows tied to a record by categoryRecordId. getCategoryByCategoryId
 * builds NCategoryVO objects from one category's NORMAL records, each paired with its NORMAL
 * items. Each level has a paged list, a save and an update. The list treats a null filter as an
 * empty one and turns a non-blank title into a %...% pattern. Save forces status NORMAL, and
 * update writes the object as given.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryItem;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.NCategoryItemRepository;
import cn.gallatec.xyyf.repository.NCategoryRecordRepository;
import cn.gallatec.xyyf.repository.NCategoryRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.NCategoryService;
import cn.gallatec.xyyf.vo.NCategoryVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NCategoryServiceImpl implements NCategoryService {

    @Autowired
    private NCategoryRepository nCategoryRepository;
    @Autowired
    private NCategoryRecordRepository nCategoryRecordRepository;
    @Autowired
    private NCategoryItemRepository nCategoryItemRepository;

    /**
     * Records come back ordered by sort, and each one then needs its own item query, so a call
     * runs one record query plus one item query per record.
     */
    @Override
    public ApiResult getCategoryByCategoryId(Long categoryId) {

        List<NCategoryVO> categoryVOList = new ArrayList<>();

        //根据发现页ID获取相关课程
        List<NCategoryRecord> categoryRecordList = nCategoryRecordRepository.findByCategoryIdAndStatusOrderBySort(categoryId, BaseStatusEnum.NORMAL);

        // Each VO pairs one record with its item list, keeping the record order; no records gives
        // an empty result list.
        for (NCategoryRecord categoryRecord : categoryRecordList) {
            NCategoryVO categoryVO = new NCategoryVO();

            //根据分类ID获取详情列表
            List<NCategoryItem> categoryItemList = nCategoryItemRepository.findByCategoryRecordIdAndStatusOrderBySortAsc(categoryRecord.getId(), BaseStatusEnum.NORMAL);

            categoryVO.setCategoryRecord(categoryRecord);
            categoryVO.setCourseList(categoryItemList);

            categoryVOList.add(categoryVO);
        }

        return ApiResult.ok(categoryVOList);
    }

    @Override
    public ApiResult list(NCategory category, Integer pageNo, Integer pageSize) {
        // A null filter becomes an empty NCategory, so count and find then run with no field set
        // on the filter.
        if (Objects.isNull(category)){
            category = new NCategory();
        }

        // A title such as "math" becomes "%math%" for a substring match; a non-null caller's
        // object is changed in place.
        if (StringUtils.isNotBlank(category.getTitle())) {
            category.setTitle("%" + category.getTitle() + "%");
        }

        //根据条件查询发现页条数
        long count = nCategoryRepository.count(category);

        // The count fixes the page bounds, and getStart and getPageSize then limit the find query
        // to that page.
        OnePage onePage = new OnePage(count, pageNo, pageSize);

        //根据条件发现页条数，如果无数据则返回分页数据
        if (count == 0) {
            return ApiResult.ok(onePage);
        }

        //根据条件查询发现页
        List<NCategory> categoryList = nCategoryRepository.find(category, onePage.getStart(), onePage.getPageSize(),SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("gmtCreated", BaseOrderEnum.DESC);
        }}));

        onePage.setList(categoryList);

        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(NCategory category) {
        if (Objects.isNull(category)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // New categories always start NORMAL, whatever status the caller set.
        category.setStatus(BaseStatusEnum.NORMAL);
        nCategoryRepository.save(category);
        return ApiResult.ok(category);
    }

    @Override
    public ApiResult update(NCategory category) {
        if (Objects.isNull(category)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The object goes to the repository as given with no status forced, so this is the path
        // for changing status.
        nCategoryRepository.update(category);
        return ApiResult.ok(category);
    }

    @Override
    public ApiResult list(NCategoryRecord categoryRecord, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(categoryRecord)){
            categoryRecord = new NCategoryRecord();
        }
        if (StringUtils.isNotBlank(categoryRecord.getTitle())) {
            categoryRecord.setTitle("%" + categoryRecord.getTitle() + "%");
        }
        long count = nCategoryRecordRepository.count(categoryRecord);
        // Same null-filter, wildcard and zero-count rules as the category list.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Records are sorted by sort ascending, the same order getCategoryByCategoryId uses.
        List<NCategoryRecord> categoryRecordList = nCategoryRecordRepository.find(categoryRecord, onePage.getStart(), onePage.getPageSize(),SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("sort", BaseOrderEnum.ASC);
        }}));
        onePage.setList(categoryRecordList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(NCategoryRecord categoryRecord) {
        if (Objects.isNull(categoryRecord)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Saving as NORMAL makes a new record appear at once in getCategoryByCategoryId, which
        // reads only NORMAL records.
        categoryRecord.setStatus(BaseStatusEnum.NORMAL);
        nCategoryRecordRepository.save(categoryRecord);
        return ApiResult.ok(categoryRecord);
    }

    @Override
    public ApiResult update(NCategoryRecord categoryRecord) {
        if (Objects.isNull(categoryRecord)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        nCategoryRecordRepository.update(categoryRecord);
        return ApiResult.ok(categoryRecord);
    }

    @Override
    public ApiResult list(NCategoryItem categoryItem, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(categoryItem)){
            categoryItem = new NCategoryItem();
        }
        if (StringUtils.isNotBlank(categoryItem.getTitle())) {
            categoryItem.setTitle("%" + categoryItem.getTitle() + "%");
        }
        long count = nCategoryItemRepository.count(categoryItem);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Items are sorted by sort ascending, matching the item order inside each NCategoryVO.
        List<NCategoryItem> categoryItemList = nCategoryItemRepository.find(categoryItem, onePage.getStart(), onePage.getPageSize(),SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("sort", BaseOrderEnum.ASC);
        }}));
        onePage.setList(categoryItemList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(NCategoryItem categoryItem) {
        if (Objects.isNull(categoryItem)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Saving as NORMAL makes a new item appear at once under its record in
        // getCategoryByCategoryId.
        categoryItem.setStatus(BaseStatusEnum.NORMAL);
        nCategoryItemRepository.save(categoryItem);
        return ApiResult.ok(categoryItem);
    }

    @Override
    public ApiResult update(NCategoryItem categoryItem) {
        if (Objects.isNull(categoryItem)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Like the other updates, the item is written as given, status included.
        nCategoryItemRepository.update(categoryItem);
        return ApiResult.ok(categoryItem);
    }
}
