/*
 * Saves a course recommendation posted as JSON to /courseRecommend through
 * NewCourseRecommendService, and returns the service's result.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.NewCourseRecommend;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.NewCourseRecommendService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "推荐课程相关接口")
@RequestMapping("/courseRecommend")
@RestController
public class CourseRecommendController {
    @Autowired
    private NewCourseRecommendService newCourseRecommendService;

    @PostMapping
    public ApiResult save(@RequestHeader("uid") String uid, @RequestBody NewCourseRecommend newCourseRecommend){
        // The uid comes from the required header and replaces any value in the body before saving.
        // A recommendation is therefore always stored under the caller's header uid.
        newCourseRecommend.setUid(uid);
        return newCourseRecommendService.save(newCourseRecommend);
    }
}
