/*
 * Configures home-page categories under /cms/homeCategory. It offers a paged list, update and save
 * of NHomeCategory, plus two read endpoints: one returns the category list and one returns the
 * data for a single category. Every handler forwards to NHomeCategoryService and returns its
 * result unchanged.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.NHomeCategory;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.NHomeCategoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Desription 首页配置
 */
@RequestMapping("/cms/homeCategory")
@RestController
public class CmsNHomeCategoryController {

    @Autowired
    private NHomeCategoryService homeCategoryService;

    /**
     * 列表
     * @param homeCategory
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GetMapping
    public ApiResult list(NHomeCategory homeCategory, Integer pageNo, Integer pageSize) {
        return homeCategoryService.list(homeCategory, pageNo, pageSize);
    }

    /**
     * 修改
     * @param homeCategory
     * @return
     */
    @PutMapping
    public ApiResult update(@RequestBody NHomeCategory homeCategory) {
        return homeCategoryService.update(homeCategory);
    }

    /**
     * 添加
     * @param homeCategory
     * @return
     */
    @PostMapping
    public ApiResult save(@RequestBody NHomeCategory homeCategory) {
        return homeCategoryService.save(homeCategory);
    }

    /**
     * 首页分类
     * @return
     */
    @GetMapping("/category")
    public ApiResult list() {
        // GET /cms/homeCategory/category takes no parameters. Spring matches this literal path
        // ahead of the /{categoryId} template, so "category" is never parsed as an id.
        return homeCategoryService.categoryList();
    }

    /**
     * 首页数据
     * @param categoryId
     * @return
     */
    @GetMapping("/{categoryId}")
    public ApiResult list(@PathVariable(name = "categoryId") Long categoryId) {
        // Any other single path segment is bound as a Long. A non-numeric segment fails type
        // conversion before the service is called.
        return  homeCategoryService.recordList(categoryId);
    }
}
