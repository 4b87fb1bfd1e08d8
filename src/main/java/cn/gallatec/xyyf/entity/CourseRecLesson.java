/*
 * Maps one link from a course to a lesson it recommends. courseId and lessonId are plain Longs,
 * not JPA associations, and no uniqueness is declared on the pair.
 */
package cn.gallatec.xyyf.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 课程推荐的课时。
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "course_rec_lesson")
@Data
public class CourseRecLesson {
    @Id
    private Long id;

    @Column(name = "course_id")
    private Long courseId;

    @Column(name = "lesson_id")
    private Long lessonId;

    @Column(name = "sort")
    private Integer sort;

    /**
     * Omitted from the INSERT while null, so the database default supplies the creation time.
     */
    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
