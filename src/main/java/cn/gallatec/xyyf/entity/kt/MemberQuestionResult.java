/*
 * JPA entity storing one user's answer to one race question: the submitted answer, its judgement
 * and score, and the grade. The entity name is KtMemberQuestionResult, so JPQL queries must use
 * that name rather than the class name. Null gmtCreated is omitted on insert so the column default
 * applies.
 */
package cn.gallatec.xyyf.entity.kt;

import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;

import java.io.Serializable;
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
 * 竞赛答题结果
 */
@Entity(name = "KtMemberQuestionResult")
@DynamicInsert
@DynamicUpdate
@Table(name = "kt_member_question_result")
@Data
public class MemberQuestionResult implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "question_id")
    private Long questionId;

    @Column(name = "race_id")
    private Long raceId;

    @Enumerated(EnumType.STRING)
    private GradeEnum grade;

    private Integer score;

    @Column(name = "question_answer")
    private String questionAnswer;

    /**
     * Ordinal storage makes CORRECT 0 and MISTAKE 1, so reordering JudgeEnum flips stored
     * verdicts.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "question_judge")
    private JudgeEnum questionJudge;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;
}
