/*
 * Maps one lesson belonging to a course through the plain Long courseId. Its three enums are
 * stored as ordinals, and lessonText is declared as a text column for long content.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.FreeEnum;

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
 * 课
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "lesson")
@Data
public class Lesson implements Serializable {

    @Id
    private Long id;

    @Column(name = "course_id")
    private Long courseId;

    /**
     * code is a free String, and nothing here makes it unique.
     */
    private String code;

    private String title;

    /**
     * star is a bare Integer with no range enforced here.
     */
    private Integer star;

    /**
     * 是否试看
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "is_free")
    private FreeEnum isFree;

    private Integer sort;

    @Enumerated(EnumType.ORDINAL)
    private BaseStatusEnum status;

    @Enumerated(EnumType.ORDINAL)
    private CategoryEnum category;

    private String accompany;

    @Column(name = "demo_url")
    private String demoUrl;

    @Column(name = "lesson_text", columnDefinition = "text")
    private String lessonText;
}
