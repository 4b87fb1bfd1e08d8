/*
 * Reads, pages and writes questions, converting the flat edit form into the JSON columns the
 * question table stores. Both save and update go through toQuestion, which copies matching
 * properties and then rebuilds options, comments and feature from the form fields. The comment and
 * featureItem methods build the individual JSON objects.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.enums.CommentTypeEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.QuestionService;
import cn.gallatec.xyyf.vo.QuestionReqVO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 课时题库：请求中的选项、评语、特写按导入题库时的 JSON 格式存储
 */
@Service
public class QuestionServiceImpl implements QuestionService {

    @Autowired
    private QuestionRepository questionRepository;

    @Override
    public ApiResult getById(Long id) {
        Question question = questionRepository.find(id);
        return Objects.isNull(question) ? ApiResult.error(ApiCode.NOT_RESOURSE) : ApiResult.ok(question);
    }

    @Override
    public ApiResult list(Question question, Integer pageNo, Integer pageSize) {
        // Pages are sorted by the sort field; a zero count skips the data query and returns the
        // empty page.
        long count = questionRepository.count(question);
        OnePage<Question> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count > 0) {
            onePage.setList(questionRepository.find(question, onePage.getStart(), onePage.getPageSize(), Sort.by("sort")));
        }
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult update(QuestionReqVO questionReqVO) {
        if (Objects.isNull(questionReqVO.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // An update requires an existing question; the stored row is only checked, so its values
        // are not merged into the form before conversion.
        if (Objects.isNull(questionRepository.find(questionReqVO.getId()))) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        return ApiResult.ok(questionRepository.update(toQuestion(questionReqVO)));
    }

    @Override
    public ApiResult save(QuestionReqVO questionReqVO) {
        // Clearing the id means a saved question never carries an id supplied by the caller.
        questionReqVO.setId(null);
        return ApiResult.ok(questionRepository.save(toQuestion(questionReqVO)));
    }

    private Question toQuestion(QuestionReqVO vo) {
        Question question = new Question();
        BeanUtils.copyProperties(vo, question);
        // Options are written only when A is filled, as a JSON object with keys A, B and C; B or C
        // may be null there.
        if (StringUtils.isNotBlank(vo.getOptionsA())) {
            Map<String, String> options = new HashMap<>();
            options.put("A", vo.getOptionsA());
            options.put("B", vo.getOptionsB());
            options.put("C", vo.getOptionsC());
            question.setOptions(JSONObject.toJSONString(options));
        }
        // Without a comment type, the comment fields keep whatever the property copy put there.
        if (Objects.nonNull(vo.getCommentType())) {
            question.setCommentA(comment(vo.getCommentType(), vo.getCommentA()));
            question.setCommentB(comment(vo.getCommentType(), vo.getCommentB()));
            question.setCommentC(comment(vo.getCommentType(), vo.getCommentC()));
        }
        JSONArray feature = new JSONArray();
        if (StringUtils.isNotBlank(vo.getFeatureImg())) {
            // Feature images are pipe-separated. For example, "a.png|b.png" plus the text "hi"
            // yields three items in order: two images, then the text, with audio last when
            // present.
            for (String img : vo.getFeatureImg().split("\\|")) {
                feature.add(featureItem("", img, ""));
            }
        }
        if (StringUtils.isNotBlank(vo.getFeatureText())) {
            feature.add(featureItem(vo.getFeatureText(), "", ""));
        }
        if (StringUtils.isNotBlank(vo.getFeatureAudio())) {
            feature.add(featureItem("", "", vo.getFeatureAudio()));
        }
        // An empty feature array leaves the copied feature value in place.
        if (!feature.isEmpty()) {
            question.setFeature(feature.toJSONString());
        }
        return question;
    }

    /**
     * 文字 {text,img:""}，图片 {text:"",img}，解析图片 {text:"",img:"",bgImg}
     */
    private String comment(CommentTypeEnum type, String value) {
        // Blank values become null, so no empty JSON object is stored.
        if (StringUtils.isBlank(value)) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("text", type == CommentTypeEnum.TEXT ? value : "");
        json.put("img", type == CommentTypeEnum.IMAGE ? value : "");
        // Analysis images keep text and img empty and put the value in bgImg.
        if (type == CommentTypeEnum.ANALYSIS_IMAGE) {
            json.put("bgImg", value);
        }
        return json.toJSONString();
    }

    private JSONObject featureItem(String text, String img, String audio) {
        JSONObject json = new JSONObject();
        json.put("text", text);
        json.put("img", img);
        json.put("audio", audio);
        return json;
    }
}
