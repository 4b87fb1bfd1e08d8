/*
 * Marks a lesson step a user has completed, with course, lesson, step and node type on each row.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.WareStepEnum;

import java.io.Serializable;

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
 * 用户完成的课环节
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_lesson_step_result")
@Data
public class MemberLessonStepResult implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "course_id")
    private Long courseId;

    @Column(name = "lesson_id")
    private Long lessonId;

    /**
     * Both enums below are stored by ordinal, so their constant order is part of the table format.
     */
    @Enumerated(EnumType.ORDINAL)
    private WareStepEnum step;

    /**
     * This field maps to a column named type that holds a NodeTypeEnum ordinal; other tables keep
     * the same enum in node_type.
     */
    @Enumerated(EnumType.ORDINAL)
    private NodeTypeEnum type;
}
