/*
 * Exposes CMS endpoints under /cms/kt/question that hand question-bank filters and paging values,
 * or a JSON question body, straight to QuestionService and return its ApiResult unchanged; the
 * controller adds no validation or state of its own.
 */
package cn.gallatec.xyyf.controller.cms.kt;

import cn.gallatec.xyyf.entity.kt.Question;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.kt.QuestionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>题库查询与保存</p>
 *
 */
@RestController("ktCmsQuestionController")
@RequestMapping("/cms/kt/question")
public class CmsQuestionController {

    /**
     * Field-injected by Spring; both endpoints delegate to it and nothing else.
     */
    @Autowired
    private QuestionService questionService;

    /**
     * <p>按条件分页查询题库</p>
     * @param question
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GetMapping
    public ApiResult<OnePage<Question>> list(Question question, Integer pageNo, Integer pageSize) {
        // Filter fields bind from query parameters onto the Question object; pageNo and pageSize
        // arrive as null when omitted, and the service decides how to handle that.
        return questionService.list(question, pageNo, pageSize);
    }

    /**
     * <p>更新或保存</p>
     * @param question
     * @return
     */
    @PostMapping
    public ApiResult<Question> save(@RequestBody Question question) {
        // The whole JSON body becomes the Question; whether it is created or updated is left to
        // the service.
        return questionService.save(question);
    }
}
