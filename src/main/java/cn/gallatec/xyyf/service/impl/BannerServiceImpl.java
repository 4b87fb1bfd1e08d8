/*
 * Admin CRUD for banners through BannerRepository: a paged list filtered by an example banner,
 * save and update. list counts matches first and fetches rows only when there are some, ordered by
 * sort ascending.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.BannerRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.BannerService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BannerServiceImpl implements BannerService {

    @Autowired
    private BannerRepository bannerRepository;

    @Override
    public ApiResult list(Banner banner, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(banner)) {
            banner = new Banner();
        }
        // A non-blank title is wrapped for substring matching, e.g. "sale" becomes "%sale%"; this
        // mutates the caller's object.
        if (StringUtils.isNotBlank(banner.getTitle())) {
            banner.setTitle("%" + banner.getTitle() + "%");
        }
        long count = bannerRepository.count(banner);
        // OnePage turns the total, page number and size into the start offset and page size used
        // by find.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // With no matches the empty page returns without a row query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // A LinkedHashMap keeps insertion order, which sets sort precedence; here the only key is
        // sort, ascending.
        List<Banner> bannerList = bannerRepository.find(banner, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("sort", BaseOrderEnum.ASC);
        }}));
        onePage.setList(bannerList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(Banner banner) {
        if (Objects.isNull(banner)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // New banners always start in NORMAL status, whatever the caller sent.
        banner.setStatus(BaseStatusEnum.NORMAL);
        bannerRepository.save(banner);
        return ApiResult.ok(banner);
    }

    @Override
    public ApiResult update(Banner banner) {
        // An id is required to target the row; without one the call returns PARAMETER_ERROR and
        // nothing is written.
        if (Objects.isNull(banner) || Objects.isNull(banner.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        bannerRepository.update(banner);
        return ApiResult.ok(banner);
    }
}
