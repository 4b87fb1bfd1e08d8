/*
 * Entry and exit record for one lesson step, holding join and end times plus a stored study time
 * for a uid and request.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.WareStepEnum;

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
 * 用户课环节进出记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_lesson_step_log")
@Data
public class MemberLessonStepLog implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "request_id")
    private Long requestId;

    /**
     * WareStepEnum is stored by ordinal, so its constant order must stay fixed.
     */
    @Enumerated(EnumType.ORDINAL)
    private WareStepEnum step;

    private String day;

    @Column(name = "join_time")
    private Date joinTime;

    /**
     * Nothing here derives studyTime from the two times. For example, a 10:00:00 join and a
     * 10:05:30 end match a studyTime of 330 only if the writer sets it so.
     */
    @Column(name = "end_time")
    private Date endTime;

    /**
     * 秒
     */
    @Column(name = "study_time")
    private Integer studyTime;
}
