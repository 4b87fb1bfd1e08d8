/*
 * A user's judged answer to one question, storing the lesson, node type and category on the same
 * row as the question id.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;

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
 * 用户答题结果
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_question_result")
@Data
public class MemberQuestionResult implements Serializable {

    @Id
    private Long id;

    private String uid;

    /**
     * A plain id, not a JPA association, so Question is not loaded with this row.
     */
    @Column(name = "question_id")
    private Long questionId;

    @Column(name = "lesson_id")
    private Long lessonId;

    /**
     * Three ordinal-mapped enums follow; reordering JudgeEnum, NodeTypeEnum or CategoryEnum
     * constants would reinterpret saved results.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "question_judge")
    private JudgeEnum questionJudge;

    @Enumerated(EnumType.ORDINAL)
    @Column(name = "node_type")
    private NodeTypeEnum nodeType;

    @Enumerated(EnumType.ORDINAL)
    private CategoryEnum category;
}
