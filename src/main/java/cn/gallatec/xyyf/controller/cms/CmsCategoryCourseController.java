/*
 * Serves admin endpoints under /cms/categoryCourse that page through, update and save the records
 * linking courses to categories. The controller adds no logic of its own: each handler passes the
 * bound entity or paging values to CategoryCourseService and returns its result.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.CategoryCourse;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryCourseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/categoryCourse")
@RestController
public class CmsCategoryCourseController {

	@Autowired
	private CategoryCourseService categoryCourseService;

	@GetMapping
	public ApiResult list(CategoryCourse categoryCourse, Integer pageNo, Integer pageSize) {
		return categoryCourseService.list(categoryCourse, pageNo, pageSize);
	}

	@PutMapping
	public ApiResult update(@RequestBody CategoryCourse categoryCourse) {
		return categoryCourseService.update(categoryCourse);
	}

	@PostMapping
	public ApiResult save(@RequestBody CategoryCourse categoryCourse) {
		return categoryCourseService.save(categoryCourse);
	}

}
