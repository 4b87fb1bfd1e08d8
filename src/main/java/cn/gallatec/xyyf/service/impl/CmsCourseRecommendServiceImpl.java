/*
 * Admin CRUD for course recommendations: paged list, update, save and delete by id. Unlike the
 * other admin services here, save sets no status and list does no title matching. list orders by
 * grade and then by sort.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.CourseRecommend;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CourseRecommendRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsCourseRecommendService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmsCourseRecommendServiceImpl implements CmsCourseRecommendService {

    @Autowired
    private CourseRecommendRepository courseRecommendRepository;

    @Override
    public ApiResult list(CourseRecommend courseRecommend, Integer pageNo, Integer pageSize) {
        // A null filter is replaced by an empty example so count and find still receive an object.
        if (Objects.isNull(courseRecommend)) {
            courseRecommend = new CourseRecommend();
        }
        long count = courseRecommendRepository.count(courseRecommend);
        // OnePage derives the offset and page size for find.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // No matches returns the empty page without a row query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // The LinkedHashMap keeps grade before sort, so grade 1 with sort 2 comes before grade 2
        // with sort 1.
        List<CourseRecommend> list = courseRecommendRepository.find(courseRecommend, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("grade", BaseOrderEnum.ASC);
            put("sort", BaseOrderEnum.ASC);
        }}));
        onePage.setList(list);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult update(CourseRecommend courseRecommend) {
        // Update requires an id; otherwise PARAMETER_ERROR and no write.
        if (Objects.isNull(courseRecommend) || Objects.isNull(courseRecommend.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        courseRecommendRepository.update(courseRecommend);
        return ApiResult.ok(courseRecommend);
    }

    @Override
    public ApiResult save(CourseRecommend courseRecommend) {
        if (Objects.isNull(courseRecommend)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Saved as given; no status is forced.
        courseRecommendRepository.save(courseRecommend);
        return ApiResult.ok(courseRecommend);
    }

    @Override
    public ApiResult delete(Long id) {
        // A null id is rejected before any lookup.
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Existence is checked first so an unknown id gives NOT_FOUND rather than reaching
        // deleteById.
        if (Objects.isNull(courseRecommendRepository.find(id))) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        courseRecommendRepository.deleteById(id);
        // Success carries no data.
        return ApiResult.ok();
    }
}
