/*
 * Holds one question as sent in a request: its text, type, image and audio, three lettered options
 * with matching analyses and comments, a node type, and the comment type and feature text, image
 * and audio of an extended question. Lombok's @Data generates accessors, equals, hashCode and
 * toString, and nothing here validates or defaults a field, so any may be null.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.CommentTypeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.QuestionTypeEnum;
import lombok.Data;

import java.io.Serializable;

/**
 * 题目请求参数
 */
@Data
public class QuestionReqVO implements Serializable {

    private Long id;

    private String code;

    private Long lessonId;

    private String content;

    private QuestionTypeEnum type;

    private String image;

    /**
     * Options A to C pair by letter with analysisA to analysisC and commentA to commentC below.
     */
    private String optionsA;

    private String optionsB;

    private String optionsC;

    private String audio;
    /**
     * 答案
     */
    private String answer;

    /**
     * 答案解析A
     */
    private String analysisA;

    /**
     * 答案解析B
     */
    private String analysisB;

    /**
     * 答案解析C
     */
    private String analysisC;

    /**
     * 回答A的评语内容
     */
    private String commentA;

    /**
     * 回答b评论内容
     */
    private String commentB;

    /**
     * 回答c评论内容
     */
    private String commentC;

    /**
     * 节点类型
     */
    private NodeTypeEnum nodeType;

    /**
     * 拓展问题的评论点的评论类型
     */
    private CommentTypeEnum commentType;

    /**
     * 拓展问题的特征文字
     */
    private String featureText;

    /**
     * 拓展问题的特征图片
     */
    private String featureImg;

    /**
     * 拓展问题的特征音频
     */
    private String featureAudio;

    /**
     * Boxed Integer, so an omitted sort stays null rather than zero.
     */
    private Integer sort;

}
