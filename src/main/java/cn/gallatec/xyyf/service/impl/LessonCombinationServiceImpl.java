/*
 * Turns a ware's stored question references into view objects. A comma-separated id list becomes a
 * plain question list, and a JSON array of timed entries becomes the questions shown during the
 * video. Both paths share questionVO, which loads a question and copies its fields, parsing the
 * options JSON into a map. Each call returns a fresh WareLinkContentVO holding only the part it
 * built.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.service.LessonCombinationService;
import cn.gallatec.xyyf.vo.LessonStepInteractVO;
import cn.gallatec.xyyf.vo.WareLinkContentVO;
import cn.gallatec.xyyf.vo.WareQuestionListVO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 课件内容组合：题目列表（提问、引导）与视频中的互动题（动画互动）
 */
@Service
public class LessonCombinationServiceImpl implements LessonCombinationService {

    @Autowired
    private QuestionRepository questionRepository;

    @Override
    public WareLinkContentVO getQuestionList(Ware ware) {
        List<WareQuestionListVO> questionList = new ArrayList<>();
        if (StringUtils.isNotBlank(ware.getQuestionList())) {
            // Ids are trimmed, so "3, 7" yields questions 3 and 7 in that order. A segment that is
            // not a number, such as an empty one, makes Long.parseLong throw. Ids with no stored
            // question are skipped.
            for (String id : ware.getQuestionList().split(",")) {
                WareQuestionListVO vo = questionVO(Long.parseLong(id.trim()));
                if (Objects.nonNull(vo)) {
                    questionList.add(vo);
                }
            }
        }
        WareLinkContentVO wareLinkContentVO = new WareLinkContentVO();
        wareLinkContentVO.setQuestionList(questionList);
        return wareLinkContentVO;
    }

    @Override
    public WareLinkContentVO getQuestionMap(Ware ware) {
        List<LessonStepInteractVO> cross = new ArrayList<>();
        if (StringUtils.isNotBlank(ware.getCrossQuestion())) {
            JSONArray array = JSON.parseArray(ware.getCrossQuestion());
            // Each element is read as an object with time and question fields;
            // [{"time":30,"question":5}] gives one entry at time 30 for question 5.
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                LessonStepInteractVO interact = new LessonStepInteractVO();
                interact.setTime(item.getLong("time"));
                // Unlike the list path, an entry whose question cannot be found is kept, with a
                // null question.
                interact.setQuestion(questionVO(item.getLong("question")));
                cross.add(interact);
            }
        }
        WareLinkContentVO wareLinkContentVO = new WareLinkContentVO();
        wareLinkContentVO.setVideoUrl(ware.getVideo());
        wareLinkContentVO.setCross(cross);
        return wareLinkContentVO;
    }

    @SuppressWarnings("unchecked")
    private WareQuestionListVO questionVO(Long questionId) {
        // A null id returns null without querying, which covers elements that have no question
        // field.
        Question question = Objects.isNull(questionId) ? null : questionRepository.find(questionId);
        if (Objects.isNull(question)) {
            return null;
        }
        WareQuestionListVO vo = new WareQuestionListVO();
        vo.setTarget(question.getId());
        vo.setLessonId(question.getLessonId());
        vo.setContent(question.getContent());
        vo.setType(question.getType());
        vo.setImage(question.getImage());
        if (StringUtils.isNotBlank(question.getOptions())) {
            // Options are stored as JSON object text and returned as a raw Map, hence the
            // unchecked suppression.
            vo.setOptions(JSON.parseObject(question.getOptions(), Map.class));
        }
        vo.setAudio(question.getAudio());
        vo.setAnswer(question.getAnswer());
        vo.setAnalysisA(question.getAnalysisA());
        vo.setAnalysisB(question.getAnalysisB());
        vo.setAnalysisC(question.getAnalysisC());
        vo.setCommentA(question.getCommentA());
        vo.setCommentB(question.getCommentB());
        vo.setCommentC(question.getCommentC());
        vo.setFeature(question.getFeature());
        return vo;
    }
}
