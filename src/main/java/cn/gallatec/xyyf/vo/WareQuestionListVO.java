/*
 * Serializable Lombok @Data bean describing one question: text, type, image and audio, options,
 * the correct answer, per-option replies and comments, and a linked analysis target.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.QuestionTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * <p> WareQuestionList </p>
 *
 */
@Data
public class WareQuestionListVO implements Serializable {

    private static final long serialVersionUID = 4359677343945980828L;
    private Long target;
    private Long lessonId;
    private String content;
    private QuestionTypeEnum type;
    private String image;
    // 题目选项
    private Map<String, String> options;
    private String audio;
    // 该题正确答案
    private String answer;
    // 该选项的回复
    private String analysisA;
    /**
     * Replies for options B and C, following the same pattern as analysisA.
     */
    private String analysisB;
    private String analysisC;
    // 综合分析--目标
    private Long analysis;
    // 答案评论文案
    private String commentA;
    /**
     * Comment texts for B and C, following the same pattern as commentA.
     */
    private String commentB;
    private String commentC;
    private String feature;

}
