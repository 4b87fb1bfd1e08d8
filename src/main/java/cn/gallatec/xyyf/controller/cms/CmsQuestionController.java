/*
 * Question-bank endpoints under /cms/question: fetch one question by id, list questions page by
 * page, and update or save. The reads bind the Question entity, while the writes take a
 * QuestionReqVO body. So what a client sends on PUT or POST is a separate request shape from the
 * stored entity. All the work is done in QuestionService.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.QuestionService;
import cn.gallatec.xyyf.vo.QuestionReqVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: question controller
 */
@RequestMapping("/cms/question")
@RestController
public class CmsQuestionController {

    @Autowired
    private QuestionService questionService;

    /**
     * 根据id查询Question
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ApiResult findById(@PathVariable("id") Long id) {
        // The path id must parse as a Long. What comes back when no question has that id is up to
        // the service.
        return questionService.getById(id);
    }

    /**
     * 题库列表
     *
     * @param question
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GetMapping
    public ApiResult list(Question question, Integer pageNo, Integer pageSize) {
        // Question fields in the query string act as list filters. Null pageNo or pageSize is
        // passed through unchanged.
        return questionService.list(question, pageNo, pageSize);
    }

    /**
     * 修改题库
     *
     * @param question
     * @return
     */
    @PutMapping
    public ApiResult update(@RequestBody QuestionReqVO question) {
        // Update and save both accept QuestionReqVO, not Question, so any conversion to the entity
        // happens in the service.
        return questionService.update(question);
    }

    /**
     * 添加题库
     *
     * @param question
     * @return
     */
    @PostMapping
    public ApiResult save(@RequestBody QuestionReqVO question) {
        return questionService.save(question);
    }

}
