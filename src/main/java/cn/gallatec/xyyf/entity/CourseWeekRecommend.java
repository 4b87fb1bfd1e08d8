/*
 * JPA entity for one course_week_recommend row, placing a course and lesson into a week sequence
 * with a sort order, grade and category. DynamicInsert and DynamicUpdate make Hibernate leave null
 * or unchanged columns out of the generated SQL. Lombok @Data generates the accessors.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert(value = true)
@DynamicUpdate
@Table(name = "course_week_recommend")
@Data
public class CourseWeekRecommend {
    /**
     * The id has no generator, so it must be set before saving.
     */
    @Id
    private Long id;

    @Column(name = "course_id")
    private Long courseId;

    @Column(name = "sort")
    private Integer sort;

    @Column(name = "grade")
    private GradeEnum grade;

    @Column(name = "category")
    private CategoryEnum category;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;

    @Column(name = "lesson_id")
    private Long lessonId;

    @Column(name = "week_seq")
    private Integer weekSeq;

    /**
     * Transient, so it is never persisted; it only carries a title alongside the row.
     */
    @Transient
    private String courseTitle;

    @Transient
    private String lessonTitle;

}
