/*
 * Serves admin endpoints under /cms/courseWeekRecommend that list and update weekly course
 * recommendations. The handlers pass the bound entity and paging values to
 * CmsCourseWeekRecommendService and return its result. No endpoint here creates or deletes these
 * records.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.CourseWeekRecommend;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsCourseWeekRecommendService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/courseWeekRecommend")
@RestController
public class CmsCourseWeekRecommendController {
	@Autowired
	private CmsCourseWeekRecommendService cmsCourseWeekRecommendService;

	@GetMapping
	public ApiResult list(CourseWeekRecommend courseWeekRecommend, Integer pageNo, Integer pageSize) {
		return cmsCourseWeekRecommendService.list(courseWeekRecommend, pageNo, pageSize);
	}

	@PutMapping
	public ApiResult update(@RequestBody CourseWeekRecommend courseWeekRecommend) {
		return cmsCourseWeekRecommendService.update(courseWeekRecommend);
	}
}
