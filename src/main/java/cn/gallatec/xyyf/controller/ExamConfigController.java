/*
 * Reads, updates and creates exam configuration records under /examConfig. Each call passes an
 * ExamConfig to ExamConfigService.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.ExamConfig;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/examConfig")
@RestController
public class ExamConfigController {

    @Autowired
    ExamConfigService examConfigService;

    /**
     * On GET, the ExamConfig is filled from query parameters by property name, not from a body,
     * and serves as the lookup criteria. Fields not sent stay null.
     */
    @GetMapping
    public ApiResult<ExamConfig> getConfig(ExamConfig examConfig){
        return examConfigService.getConfig(examConfig);
    }

    /**
     * PUT updates and POST creates, both from a JSON body.
     */
    @PutMapping
    public ApiResult update(@RequestBody ExamConfig examConfig){
        return examConfigService.update(examConfig);
    }

    @PostMapping
    public ApiResult save(@RequestBody ExamConfig examConfig){
        return examConfigService.save(examConfig);
    }

}
