/*
 * Read-only endpoints for library categories. GET /category lists them for the uid in the required
 * header, and GET /category/{type} looks them up by numeric type without any user identity.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "图书馆专区管理")
@RequestMapping("/category")
@RestController
public class CategoryController {

    @Autowired
    private CategoryService categoryService;


    @GetMapping
    public ApiResult getAll(@RequestHeader("uid") String uid){
        return categoryService.getCategory(uid);
    }

    /**
     * A path segment that is not an integer, such as /category/abc, fails conversion, and Spring
     * answers 400 without calling the service.
     */
    @GetMapping("/{type}")
    public ApiResult getCategoryByType(@PathVariable(name = "type") Integer type){
        return categoryService.getCategoryByType(type);
    }


}
