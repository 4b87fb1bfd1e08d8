/*
 * Declares paging banners by a sample filter with page number and size, plus saving and updating
 * one banner.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.result.ApiResult;

public interface BannerService {
  ApiResult list(Banner filter, Integer pageNum, Integer pageSize);

  ApiResult save(Banner banner);

  ApiResult update(Banner banner);
}
