/*
 * Serves library course data under /category/course. It passes the header uid plus a course or
 * video id to CategoryCourseService and returns its result.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryCourseService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "图书馆课程管理")
@RequestMapping("/category/course")
@RestController
public class CategoryCourseController {

    @Autowired
    private CategoryCourseService categoryCourseService;

    /**
     * courseId comes from an optional query parameter, so a GET without it hands the service a
     * null id.
     */
    @GetMapping
    public ApiResult getCourse(@RequestHeader("uid") String uid, Long courseId){
        return categoryCourseService.getCourse(uid,courseId);
    }

    /**
     * The video id is taken from the path and must parse as a Long.
     */
    @GetMapping("/video/{id}")
    public ApiResult getVideo(@RequestHeader("uid") String uid, @PathVariable("id") Long id){
        return categoryCourseService.getVideo(uid,id);
    }

}
