/*
 * Serves admin endpoints under /cms/lesson for lessons: listing by course, fetching one, update,
 * save, a filtered paged list, and saving a course's recommended lesson. Each handler delegates to
 * CmsLessonService and returns its result.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.CourseRecLesson;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsLessonService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/lesson")
@RestController
public class CmsLessonController {

	@Autowired
	private CmsLessonService cmsLessonService;

	@GetMapping("/list/{courseId}")
	public ApiResult listLesson(@PathVariable(value = "courseId") Long courseId) {
		return cmsLessonService.listLesson(courseId);
	}

	@GetMapping("/{id}")
	public ApiResult getLesson(@PathVariable(value = "id") Long id) {
		return cmsLessonService.getLesson(id);
	}

	@PutMapping
	public ApiResult updateLesson(@RequestBody Lesson lesson) {
		return cmsLessonService.updateLesson(lesson);
	}

	@PostMapping
	public ApiResult saveLesson(@RequestBody Lesson lesson) {
		return cmsLessonService.saveLesson(lesson);
	}

	@GetMapping
	public ApiResult list(Lesson lesson,Integer pageNo, Integer pageSize){
		return cmsLessonService.list(lesson,pageNo,pageSize);
	}

	@PostMapping("/recommend")
	public ApiResult saveRecommend(@RequestBody CourseRecLesson courseRecLesson){
		return cmsLessonService.saveRecommend(courseRecLesson);
	}
}
