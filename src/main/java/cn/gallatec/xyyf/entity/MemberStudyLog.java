/*
 * Study record for a uid on a course and lesson, with a modification time the database maintains.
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
 * 用户课程学习记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_study_log")
@Data
public class MemberStudyLog implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "course_id")
    private Long courseId;

    @Column(name = "lesson_id")
    private Long lessonId;

    /**
     * There is no gmt_created column here; only the last change time is kept, refreshed by the
     * database on each row update.
     */
    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
