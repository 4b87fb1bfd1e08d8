/*
 * Serves admin endpoints under /cms/homeFeed for two related record types. Home feeds are listed,
 * saved and updated at the base path, and their resources through the same three operations under
 * /resource. One more call pushes a given feed. Each handler delegates to HomeFeedService and
 * returns its result unchanged.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.HomeFeed;
import cn.gallatec.xyyf.entity.HomeFeedResource;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.HomeFeedService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/homeFeed")
@RestController
public class CmsHomeFeedController {

	@Autowired
	private HomeFeedService homeFeedService;

	@GetMapping
	public ApiResult list(HomeFeed homeFeed, Integer pageNo, Integer pageSize) {
		return homeFeedService.list(homeFeed, pageNo, pageSize);
	}

	@PostMapping
	public ApiResult save(@RequestBody HomeFeed homeFeed) {
		return homeFeedService.save(homeFeed);
	}

	@PutMapping
	public ApiResult update(@RequestBody HomeFeed homeFeed) {
		return homeFeedService.update(homeFeed);
	}

	@GetMapping("/resource")
	public ApiResult resourceList(HomeFeedResource homeFeedResource, Integer pageNo, Integer pageSize) {
		return homeFeedService.resourceList(homeFeedResource, pageNo, pageSize);
	}

	@PostMapping("/resource")
	public ApiResult saveResource(@RequestBody HomeFeedResource homeFeedResource) {
		return homeFeedService.saveResource(homeFeedResource);
	}

	@PutMapping("/resource")
	public ApiResult updateResource(@RequestBody HomeFeedResource homeFeedResource) {
		return homeFeedService.updateResource(homeFeedResource);
	}

	@PostMapping("/push/{hfId}")
	public ApiResult homeFeed(@PathVariable("hfId") Long homeFeedId) {
		return homeFeedService.push(homeFeedId);
	}
}
