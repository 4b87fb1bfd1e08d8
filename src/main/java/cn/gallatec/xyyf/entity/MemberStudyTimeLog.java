/*
 * Study-time record per uid and day, with join and end times and a stored duration in seconds.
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
 * 用户模块学习时长记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_study_time_log")
@Data
public class MemberStudyTimeLog implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "day")
    private String day;

    @Column(name = "join_time")
    private Date joinTime;

    /**
     * Nothing here computes studyTime from the two times. A 9:00:00 join and a 9:10:00 end agree
     * with a studyTime of 600 only if it is set so.
     */
    @Column(name = "end_time")
    private Date endTime;

    /**
     * 学习时长（秒）
     */
    @Column(name = "study_time")
    private Integer studyTime;
}
