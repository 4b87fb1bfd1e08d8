/*
 * Maps the member_event_statistics table: one Serializable row per id holding a day string, six
 * Integer columns and a creation Date, with Lombok accessors and only non-null or changed columns
 * written.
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
 * @description: 日志统计表
 **/

@Data
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_event_statistics")
public class MemberEventStatistics implements Serializable {

    /**
     * Assigned by the caller, since no generator is declared.
     */
    @Id
    private Long id;

    private String day;

    @Column(name = "wrong_questions")
    private Integer wrongQuestions;

    @Column(name = "member_read")
    private Integer memberRead;

    @Column(name = "learn_report")
    private Integer learnReport;

    private Integer prepare;

    @Column(name = "school_study")
    private Integer schoolStudy;

    private Integer review;

    @Column(name = "gmt_created")
    private Date gmtCreated;
}
