/*
 * Maps one exam configuration row with Lombok accessors. questionAmount and passScore are plain
 * Integers with no range checks.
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
 * 测评配置：每次出题数量与及格分
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "exam_config")
@Data
public class ExamConfig implements Serializable {

    @Id
    private Long id;

    private String title;

    @Column(name = "question_amount")
    private Integer questionAmount;

    @Column(name = "pass_score")
    private Integer passScore;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    /**
     * Unlike gmtCreated, this column declares no default or on-update rule, so it stays null
     * unless code sets it.
     */
    @Column(name = "gmt_modified")
    private Date gmtModified;
}
