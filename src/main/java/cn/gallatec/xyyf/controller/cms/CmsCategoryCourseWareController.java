/*
 * Serves admin endpoints under /cms/categoryCourseWare for courseware records: a filtered paged
 * list, update, save, and a lookup of the wares for one course. Each handler delegates to
 * CategoryCourseWareService and returns its result unchanged.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryCourseWareService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/categoryCourseWare")
@RestController
public class CmsCategoryCourseWareController {

	@Autowired
	private CategoryCourseWareService categoryCourseWareService;

	@GetMapping
	public ApiResult list(CategoryCourseWare categoryCourseWare, Integer pageNo, Integer pageSize) {
		return categoryCourseWareService.list(categoryCourseWare, pageNo, pageSize);
	}

	@PutMapping
	public ApiResult update(@RequestBody CategoryCourseWare categoryCourseWare) {
		return categoryCourseWareService.update(categoryCourseWare);
	}

	@PostMapping
	public ApiResult save(@RequestBody CategoryCourseWare categoryCourseWare) {
		return categoryCourseWareService.save(categoryCourseWare);
	}
	@GetMapping("/{courseId}")
	public ApiResult<List<CategoryCourseWare>> list(@PathVariable(name = "courseId") Long courseId) {
		return categoryCourseWareService.courseWare(courseId);
	}
}
