/*
 * Maps one row of kt_member_race_result as a JPA entity: a member's grade, right and answered
 * counts, total score and duration in one race, with accessors generated by Lombok.
 */
package cn.gallatec.xyyf.entity.kt;

import cn.gallatec.xyyf.enums.GradeEnum;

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

@Data
@DynamicInsert
@DynamicUpdate
@Entity
@Table(name="kt_member_race_result")
public class MemberRaceResult implements Serializable {

    /**
     * No generator is declared, so the id must be set before the entity is saved.
     */
    @Id
    private Long id;
    private String uid;
    @Column(name="race_id")
    private Long raceId;
    /**
     * Stored as the constant name, such as FIRSTGRADE, not the display name that
     * GradeEnum.toString returns.
     */
    @Enumerated(EnumType.STRING)
    private GradeEnum grade;
    @Column(name="right_amount")
    private Integer rightAmount;
    @Column(name="answer_amount")
    private Integer answerAmount;
    @Column(name="total_score")
    private Integer totalScore;
    private Integer duration;
    @Column(name="gmt_modified")
    private Date gmtModified;
    @Column(name="gmt_created")
    private Date gmtCreated;
}
