/*
 * A question attached to a lesson node. It holds its text, type, media, options, answer, three
 * analysis texts, three comment texts, a feature text and a sort position.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.QuestionTypeEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 题目
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "question")
@Data
public class Question implements Serializable {

    @Id
    private Long id;

    private String code;

    /**
     * A text column in generated schema lifts the string length limit for long content. Fields
     * without columnDefinition, such as answer and image, use the JPA default length of 255.
     */
    @Column(name = "content", columnDefinition = "text")
    private String content;

    @Enumerated(EnumType.ORDINAL)
    private QuestionTypeEnum type;

    private String image;

    /**
     * Held as one text string; the entity imposes no structure on it.
     */
    @Column(name = "options", columnDefinition = "text")
    private String options;

    private String audio;

    private String answer;

    @Column(name = "analysis_a", columnDefinition = "text")
    private String analysisA;

    @Column(name = "analysis_b", columnDefinition = "text")
    private String analysisB;

    @Column(name = "analysis_c", columnDefinition = "text")
    private String analysisC;

    @Column(name = "comment_a", columnDefinition = "text")
    private String commentA;

    @Column(name = "comment_b", columnDefinition = "text")
    private String commentB;

    @Column(name = "comment_c", columnDefinition = "text")
    private String commentC;

    @Column(name = "feature", columnDefinition = "text")
    private String feature;

    /**
     * lessonId is a plain column, and the nodeType ordinal must stay in step with the constant
     * order of NodeTypeEnum.
     */
    @Column(name = "lesson_id")
    private Long lessonId;

    @Enumerated(EnumType.ORDINAL)
    @Column(name = "node_type")
    private NodeTypeEnum nodeType;

    private Integer sort;
}
