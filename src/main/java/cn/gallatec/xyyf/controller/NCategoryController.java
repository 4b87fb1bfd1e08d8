/*
 * Returns a reading-list category by id at GET /ncategory/{categoryId}, passing the id to
 * NCategoryService.getCategoryByCategoryId and returning its result unchanged.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.NCategoryService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "阅读书单管理")
@RequestMapping("/ncategory")
@RestController
public class NCategoryController {
    @Autowired
    private NCategoryService categoryService;

    @GetMapping("/{categoryId}")
    public ApiResult getCategoryByCategoryId(@PathVariable(name = "categoryId") Long categoryId) {
        return categoryService.getCategoryByCategoryId(categoryId);
    }
}
