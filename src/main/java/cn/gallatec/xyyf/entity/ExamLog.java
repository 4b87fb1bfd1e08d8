/*
 * Maps one exam submission summary: the answered and right counts, the total score and the pass
 * result as text. Nothing here enforces one row per requestId.
 */
package cn.gallatec.xyyf.entity;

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
 * 测评交卷记录，每个 requestId 一条
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "exam_log")
@Data
public class ExamLog implements Serializable {

    @Id
    private Long id;

    private String uid;

    private String phone;

    @Column(name = "request_id")
    private String requestId;

    @Column(name = "answer_amount")
    private Integer answerAmount;

    @Column(name = "right_amount")
    private Integer rightAmount;

    @Column(name = "total_score")
    private Integer totalScore;

    /**
     * 通过 / 未通过
     */
    @Column(name = "the_pass_or_not")
    private String thePassOrNot;

    /**
     * No column default is declared, so the creation time is null unless it is set before saving.
     */
    @Column(name = "gmt_created")
    private Date gmtCreated;
}
