/*
 * Serves topics and topic videos of reading lists for the caller. Both GET handlers pass the uid
 * header and an id to NCategoryTopicService and return its ApiResult unchanged.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.NCategoryTopicService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "阅读书单专题管理")
@RequestMapping("/ncategory/ntopic")
@RestController
public class NCategoryTopicController {
    @Autowired
    private NCategoryTopicService categoryTopicService;

    @GetMapping
    public ApiResult getTopic(@RequestHeader("uid")String uid, Long topicId) {
        return categoryTopicService.getTopic(uid, topicId);
    }

    @GetMapping("/video/{id}")
    public ApiResult getVideo(@RequestHeader("uid")String uid, @PathVariable("id")Long id) {
        return categoryTopicService.getVideo(uid, id);
    }
}
