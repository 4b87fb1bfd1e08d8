/*
 * Serves admin endpoints under /cms/lessonStep that read a lesson step's ware by id in two ways,
 * update it and save it. All of them delegate to CmsLessonStepService and return its result
 * unchanged.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsLessonStepService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/lessonStep")
@RestController
public class CmsLessonStepController {

	@Autowired
	private CmsLessonStepService cmsLessonStepService;

	@GetMapping("/{id}")
	public ApiResult getWare(@PathVariable(value = "id") Long id) {
		return cmsLessonStepService.getWare(id);
	}

	@GetMapping("getById/{id}")
	public ApiResult getById(@PathVariable(value = "id") Long id) {
		return cmsLessonStepService.getById(id);
	}

	@PutMapping
	public ApiResult update(@RequestBody LessonStepWare lessonStepWare) {
		return cmsLessonStepService.update(lessonStepWare);
	}

	@PostMapping
	public ApiResult save(@RequestBody LessonStepWare lessonStepWare) {
		return cmsLessonStepService.save(lessonStepWare);
	}
}
