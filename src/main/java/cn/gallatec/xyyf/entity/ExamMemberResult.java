/*
 * Maps one graded answer within an exam attempt. It ties uid and requestId to a question id, with
 * the given answer, its judgement and its score, and questionId is a plain Long, not an
 * association.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.JudgeEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 测评答题结果，一次测评（requestId）每题一条
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "exam_member_result")
@Data
public class ExamMemberResult implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "request_id")
    private String requestId;

    @Column(name = "question_id")
    private Long questionId;

    private String answer;

    @Column(name = "question_judge")
    private JudgeEnum questionJudge;

    private Integer score;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    /**
     * No default is declared, so gmtModified stays null until code sets it.
     */
    @Column(name = "gmt_modified")
    private Date gmtModified;
}
