/*
 * Maintains topics, and the relation entries that attach content to a topic, under /cms/topic.
 * Topics have list, fetch, save and update; topic relations have list, save and update. All seven
 * handlers pass their input straight to NCategoryTopicService. Topic ids travel as strings, both
 * in the path and in the topicRelation query, and reach the service unconverted.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.NCategoryTopic;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.NCategoryTopicService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/topic")
public class CmsTopicController {

    @Autowired
    NCategoryTopicService categoryTopicService;

    /**
     * @Description: 查询专题列表
     */
    @GetMapping
    public ApiResult getTopicList(NCategoryTopic topic, Integer pageNo, Integer pageSize) {
        // Topic fields bound from query parameters filter the paged topic list.
        return categoryTopicService.getTopicList(topic, pageNo, pageSize);
    }

    /**
     * @Description: 根据id查询专题
     */
    @GetMapping("/{topicId}")
    public ApiResult getById(@PathVariable String topicId) {
        // topicId is taken from the path as a raw String: /cms/topic/42 passes "42". No numeric
        // check is made here.
        return categoryTopicService.getTopicById(topicId);
    }

    /**
     * @Description: 新增专题
     */
    @PostMapping
    public ApiResult saveTopic(@RequestBody NCategoryTopic topic) {
        return categoryTopicService.saveTopic(topic);
    }

    /**
     * @Description: 更新专题
     */
    @PutMapping
    public ApiResult updateTopic(@RequestBody NCategoryTopic topic) {
        return categoryTopicService.updateTopic(topic);
    }

    /**
     * @Description: 根据专题id查询专题内容列表
     */
    @GetMapping("/topicRelation")
    public ApiResult getTopicRelationList(String topicId) {
        // Here topicId is a plain request parameter (?topicId=...), not a path segment. When it is
        // absent, the service receives null.
        return categoryTopicService.getTopicRelation(topicId);
    }

    /**
     * @Description: 新增专题明细
     */
    @PostMapping("/topicRelation")
    public ApiResult saveTopicRelation(@RequestBody NCategoryTopicRelation topicRelation) {
        // Relation save and update take the whole NCategoryTopicRelation as JSON. Which topic it
        // belongs to is carried inside the body.
        return categoryTopicService.saveTopicRelation(topicRelation);
    }

    /**
     * @Description: 更新专题明细
     */
    @PutMapping("/topicRelation")
    public ApiResult updateTopicRelation(@RequestBody NCategoryTopicRelation topicRelation) {
        return categoryTopicService.updateTopicRelation(topicRelation);
    }

}
