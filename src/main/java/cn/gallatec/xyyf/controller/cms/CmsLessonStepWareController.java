/*
 * Exposes REST endpoints under /cms/lessonStepWare. Each one hands a lesson id or a WareReq body
 * to CmsLessonStepWareService and returns its ApiResult unchanged. The controller keeps no state
 * beyond the injected service, so the endpoints need no particular call order.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsLessonStepWareService;
import cn.gallatec.xyyf.vo.WareReq;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/lessonStepWare")
@RestController
public class CmsLessonStepWareController {

	@Autowired
    private CmsLessonStepWareService cmsLessonStepWareService;
	
	/**
	 * The lesson id comes from the path: /cms/lessonStepWare/12 passes 12L to the service.
	 */
	@GetMapping("/{lessonId}")
	public ApiResult listLessonStepWare(@PathVariable(name="lessonId")Long lessonId) {
		return cmsLessonStepWareService.listLessonStepWare(lessonId);
	}
	
	/**
	 * PUT and POST take the same WareReq body type. Only the HTTP method decides whether the
	 * service updates or saves.
	 */
	@PutMapping
	public ApiResult updateLessonStepWare(@RequestBody WareReq wareVo) {
		return cmsLessonStepWareService.updateLessonStepWare(wareVo);
	}
	
	@PostMapping
	public ApiResult saveLessonStepWare(@RequestBody WareReq ware) {
		return cmsLessonStepWareService.saveLessonStepWare(ware);
	}
}
