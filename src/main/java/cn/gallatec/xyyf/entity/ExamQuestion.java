/*
 * Maps one exam question belonging to a lesson. Its type, stem, options and answer are kept as
 * text, alongside an integer score and sort.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;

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
 * 测评题目
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "exam_question")
@Data
public class ExamQuestion implements Serializable {

    @Id
    private Long id;

    @Column(name = "lesson_id")
    private Long lessonId;

    @Column(name = "question_type")
    private String questionType;

    @Column(name = "content", columnDefinition = "text")
    private String content;

    @Column(name = "options", columnDefinition = "text")
    private String options;

    private String answer;

    private Integer score;

    private Integer sort;

    /**
     * When status is null on insert and the schema carries this default, a new row gets ordinal 0
     * of BaseStatusEnum.
     */
    @Column(name = "status", columnDefinition = "int default 0")
    private BaseStatusEnum status;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;
}
