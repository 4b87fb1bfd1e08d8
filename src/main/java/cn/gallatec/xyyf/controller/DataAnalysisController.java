/*
 * Statistics endpoints under /dataAnalysis that pass raw query strings straight to
 * DataAnalysisService. They cover day data, range data, hot courses, member info by mobile number
 * and member event data.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DataAnalysisService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dataAnalysis")
public class DataAnalysisController {

    @Autowired
    private DataAnalysisService dataAnalysisService;


    /**
     * Parameters are optional, so an absent one arrives as null, and no date format is checked
     * here.
     */
    @GetMapping("/day")
    public ApiResult dayData(String day){
        return dataAnalysisService.dayData(day);
    }

    /**
     * An overload on the bare path that takes a start and an end day and calls data, not dayData.
     */
    @GetMapping
    public ApiResult dayData(String startDay,String endDay){
        return dataAnalysisService.data(startDay,endDay);
    }

    @GetMapping("/hotCourse")
    public ApiResult hotCourse(String startDay,String endDay){
        return dataAnalysisService.hotCourse(startDay,endDay);
    }

    @GetMapping("/member/info")
    public ApiResult memberInfo(String mobileNo){
        return dataAnalysisService.memberInfo(mobileNo);
    }

    @GetMapping("/member")
    public ApiResult memberData(String uid,String startDay,String endDay){
        return dataAnalysisService.memberEventData(uid,startDay,endDay);
    }
}
