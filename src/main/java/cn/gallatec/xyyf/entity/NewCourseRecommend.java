/*
 * A course a user selected as a recommendation, stored with grade, category and a sort position
 * per uid.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;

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
 * 用户选择的课程推荐
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "new_course_recommend")
@Data
public class NewCourseRecommend implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "course_id")
    private Long courseId;

    /**
     * Grade and category are both stored as ordinals, so the constant order in GradeEnum and
     * CategoryEnum must not change.
     */
    @Enumerated(EnumType.ORDINAL)
    private GradeEnum grade;

    @Enumerated(EnumType.ORDINAL)
    private CategoryEnum category;

    /**
     * Nullable; the entity applies no ordering itself.
     */
    private Integer sort;
}
