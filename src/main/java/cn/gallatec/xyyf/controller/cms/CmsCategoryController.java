/*
 * Serves admin endpoints under /cms/category that list, update and save categories. Every handler
 * hands the bound request to CategoryService and returns that result unchanged.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/category")
@RestController
public class CmsCategoryController {

	@Autowired
	private CategoryService categoryService;

	@GetMapping
	public ApiResult list(Category category, Integer pageNo, Integer pageSize) {
		return categoryService.list(category, pageNo, pageSize);
	}

	@PutMapping
	public ApiResult update(@RequestBody Category category) {
		return categoryService.update(category);
	}

	@PostMapping
	public ApiResult save(@RequestBody Category category) {
		return categoryService.save(category);
	}

}
