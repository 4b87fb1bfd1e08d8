/*
 * Serves admin HTTP endpoints under /cms/banner that list, create and update banners. Each handler
 * binds the request and returns the BannerService result unchanged, so the rules for banners sit
 * in the service.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.BannerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/banner")
public class CmsBannerController {

	@Autowired
	private BannerService bannerService;

	@GetMapping
	public ApiResult list(Banner banner, Integer pageNo, Integer pageSize) {
		return bannerService.list(banner, pageNo, pageSize);
	}

	@PostMapping
	public ApiResult add(@RequestBody Banner banner) {
		return bannerService.save(banner);
	}

	@PutMapping
	public ApiResult update(@RequestBody Banner banner) {
		return bannerService.update(banner);
	}
}
