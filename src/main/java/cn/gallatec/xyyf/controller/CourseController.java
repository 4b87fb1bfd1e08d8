/*
 * Course endpoints under /course that forward to CourseService. Some are per-user listings keyed
 * by the uid header; others list courses without a user, either all of them or by subject.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CourseService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "课程相关接口")
@RequestMapping("/course")
@RestController
public class CourseController {


    @Autowired
    private CourseService courseService;

    @GetMapping
    public ApiResult getAll(@RequestHeader("uid") String uid){
        return courseService.getAll(uid);
    }

    /**
     * grade is an optional query parameter bound by enum constant name. An unknown name fails
     * conversion with a 400, and an absent one reaches the service as null.
     */
    @GetMapping("/courseIndex")
    public ApiResult courseIndex(@RequestHeader("uid") String uid, GradeEnum grade){
        return courseService.getHistoryCourse(uid,grade);
    }

    /**
     * Unlike the other endpoints here, /list and /category read no uid header.
     */
    @GetMapping("/list")
    public ApiResult list(){
        return courseService.list();
    }

    @ApiOperation(value = "根据科目获取课程信息",notes = "根据课id获取课信息")
    @GetMapping("/category")
    public ApiResult category(CategoryEnum category){
        return courseService.listByCategory(category);
    }


}
