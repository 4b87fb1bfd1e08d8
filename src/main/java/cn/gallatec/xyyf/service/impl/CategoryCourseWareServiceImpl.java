/*
 * Admin operations on category course wares: paged listing with title substring matching, save
 * with NORMAL status, update by id, and courseWare, which returns one course's wares. Both listing
 * paths order by sort ascending through the shared sortAsc helper.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CategoryCourseWareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryCourseWareService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CategoryCourseWareServiceImpl implements CategoryCourseWareService {

    @Autowired
    private CategoryCourseWareRepository categoryCourseWareRepository;

    @Override
    public ApiResult list(CategoryCourseWare categoryCourseWare, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(categoryCourseWare)) {
            categoryCourseWare = new CategoryCourseWare();
        }
        // A non-blank title is wrapped as "%title%" for substring matching, mutating the caller's
        // object.
        if (StringUtils.isNotBlank(categoryCourseWare.getTitle())) {
            categoryCourseWare.setTitle("%" + categoryCourseWare.getTitle() + "%");
        }
        long count = categoryCourseWareRepository.count(categoryCourseWare);
        // OnePage derives the start offset and page size for find from the total and the request.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // Zero matches returns the empty page without a row query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // One page of wares from OnePage's offset and size, sort ascending.
        List<CategoryCourseWare> wareList = categoryCourseWareRepository.find(categoryCourseWare, onePage.getStart(), onePage.getPageSize(), sortAsc());
        onePage.setList(wareList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(CategoryCourseWare categoryCourseWare) {
        if (Objects.isNull(categoryCourseWare)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // New wares always start as NORMAL.
        categoryCourseWare.setStatus(BaseStatusEnum.NORMAL);
        categoryCourseWareRepository.save(categoryCourseWare);
        return ApiResult.ok(categoryCourseWare);
    }

    @Override
    public ApiResult update(CategoryCourseWare categoryCourseWare) {
        // Update requires an id; otherwise PARAMETER_ERROR and no write.
        if (Objects.isNull(categoryCourseWare) || Objects.isNull(categoryCourseWare.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        categoryCourseWareRepository.update(categoryCourseWare);
        return ApiResult.ok(categoryCourseWare);
    }

    @Override
    public ApiResult<List<CategoryCourseWare>> courseWare(Long courseId) {
        // No status is set on the filter, so unlike the NORMAL-only listing in getCourse, wares of
        // any status are eligible.
        CategoryCourseWare filter = new CategoryCourseWare();
        filter.setCourseId(courseId);
        return ApiResult.ok(categoryCourseWareRepository.find(filter, sortAsc()));
    }

    /**
     * Builds the Sort through SortHelper; the LinkedHashMap's insertion order would set precedence
     * if more keys were added.
     */
    private Sort sortAsc() {
        return SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("sort", BaseOrderEnum.ASC);
        }});
    }
}
