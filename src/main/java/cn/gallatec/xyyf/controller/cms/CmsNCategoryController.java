/*
 * Manages three related kinds of category data under /cms/ncategory: categories, category records
 * and category items. Each kind has a paged list (GET), an update (PUT) and a save (POST), and all
 * nine handlers forward directly to NCategoryService. That service is overloaded on the entity
 * type, so the argument's Java type selects which service method runs. The /categoryRecord and
 * /categoryItem sub-paths keep the three groups apart at the HTTP level, since the handler method
 * names are shared.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryItem;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.NCategoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Desription 分类管理
 */
@RequestMapping("/cms/ncategory")
@RestController
public class CmsNCategoryController {

    @Autowired
    private NCategoryService categoryService;

    /**
     * 分类列表
     * @param category
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GetMapping
    public ApiResult list(NCategory category, Integer pageNo, Integer pageSize) {
        // Category fields in the query string are bound onto the entity and act as filters. pageNo
        // and pageSize arrive as null when the caller omits them.
        return categoryService.list(category, pageNo, pageSize);
    }

    /**
     * 修改分类
     * @param category
     * @return
     */
    @PutMapping
    public ApiResult update(@RequestBody NCategory category) {
        // The whole category arrives as JSON. Whether update needs an id, or save must lack one,
        // is left to the service.
        return categoryService.update(category);
    }

    /**
     * 添加分类
     * @param category
     * @return
     */
    @PostMapping
    public ApiResult save(@RequestBody NCategory category) {
        return categoryService.save(category);
    }

    /**
     * 列表数据
     * @param categoryRecord
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GetMapping("/categoryRecord")
    public ApiResult list(NCategoryRecord categoryRecord, Integer pageNo, Integer pageSize) {
        // Shares the Java name list with the category handler. The NCategoryRecord parameter type
        // routes the call to the record overload of the service.
        return categoryService.list(categoryRecord, pageNo, pageSize);
    }

    /**
     * 修改列表数据
     * @param categoryRecord
     * @return
     */
    @PutMapping("/categoryRecord")
    public ApiResult update(@RequestBody NCategoryRecord categoryRecord) {
        // Record update and save mirror the category pair. Only the body type, and so the service
        // overload, differs.
        return categoryService.update(categoryRecord);
    }

    /**
     * 添加列表数据
     * @param categoryRecord
     * @return
     */
    @PostMapping("/categoryRecord")
    public ApiResult save(@RequestBody NCategoryRecord categoryRecord) {
        return categoryService.save(categoryRecord);
    }

    /**
     * 故事列表
     * @param categoryItem
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GetMapping("/categoryItem")
    public ApiResult list(NCategoryItem categoryItem, Integer pageNo, Integer pageSize) {
        // Items are filtered from query parameters in the same way as the other two lists, but go
        // to the NCategoryItem overload.
        return categoryService.list(categoryItem, pageNo, pageSize);
    }

    /**
     * 修改(故事)
     * @param categoryItem
     * @return
     */
    @PutMapping("/categoryItem")
    public ApiResult update(@RequestBody NCategoryItem categoryItem) {
        // Item writes go to the NCategoryItem overloads of update and save.
        return categoryService.update(categoryItem);
    }

    /**
     * 添加(故事)
     * @param categoryItem
     * @return
     */
    @PostMapping("/categoryItem")
    public ApiResult save(@RequestBody NCategoryItem categoryItem) {
        return categoryService.save(categoryItem);
    }
}
