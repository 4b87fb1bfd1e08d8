/*
 * Maps one link between a lesson and a courseware item. lessonId and wareId are plain Longs, and
 * type is stored as an ordinal.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;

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
 * 课环节与课件的关联
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "lesson_step_ware")
@Data
public class LessonStepWare implements Serializable {

    @Id
    private Long id;

    private String title;

    @Column(name = "lesson_id")
    private Long lessonId;

    /**
     * Stored by ordinal, so inserting a constant before existing ones shifts the meaning of stored
     * rows.
     */
    @Enumerated(EnumType.ORDINAL)
    private LessonsStepWareTypeEnum type;

    @Column(name = "ware_id")
    private Long wareId;

    private Integer sort;

    /**
     * WareTypeEnum action in upper case
     */
    private String code;
}
