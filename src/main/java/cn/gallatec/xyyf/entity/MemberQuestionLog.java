/*
 * Maps member_question_log rows, each tying a uid to a lessonId and questionId under a
 * caller-assigned Long id; Hibernate skips null columns on insert, so database defaults fill them,
 * and unchanged ones on update.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;

import java.util.Date;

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
 * 用户答题记录
 */

@Data
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_question_log")
public class MemberQuestionLog {

    @Id
    @Column(name = "id")
    private Long id;

    @Column(name = "uid")
    private String uid;

    private String day;

    @Column(name = "lesson_id")
    private Long lessonId;

    /**
     * Stored by constant name, so renaming a constant orphans existing rows while reordering does
     * not.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "node_type")
    private NodeTypeEnum nodeType;

    @Column(name = "question_id")
    private Long questionId;

    @Column(name = "request_id")
    private Long requestId;

    @Column(name = "question_answer")
    private String questionAnswer;

    @Column(name = "question_judge")
    private JudgeEnum questionJudge;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;

    @Column(name = "category")
    private CategoryEnum category;

}
