/*
 * Serves admin endpoints under /cms/course for a paged course list, a single course by id, update,
 * save and an unpaged filtered list. All of them delegate to CmsCourseService and return its
 * result unchanged.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsCourseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/course")
@RestController
public class CmsCourseController {

	@Autowired
	private CmsCourseService cmsCourseService;

	@GetMapping
	public ApiResult listCourse(Course course, Integer pageNo, Integer pageSize) {
		return cmsCourseService.listCourse(course, pageNo, pageSize);
	}

	@GetMapping("/{id}")
	public ApiResult getCourse(@PathVariable(name = "id") Long id) {
		return cmsCourseService.getCourse(id);
	}

	@PutMapping
	public ApiResult updateCourse(@RequestBody Course course) {
		return cmsCourseService.updateCourse(course);
	}

	@PostMapping
	public ApiResult saveCourse(@RequestBody Course course) {
		return cmsCourseService.saveCourse(course);
	}

	@GetMapping("/list")
	public ApiResult list(Course course) {
		return cmsCourseService.list(course);
	}
}
