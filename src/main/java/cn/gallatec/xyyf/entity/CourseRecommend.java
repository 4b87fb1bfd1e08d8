/*
 * Maps one course recommendation for a grade with a start and end date. courseId is a plain Long,
 * and nothing here checks that startDate comes before endDate.
 */
package cn.gallatec.xyyf.entity;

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

/**
 * 年级课程推荐
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "course_recommend")
@Data
public class CourseRecommend implements Serializable {

    @Id
    private Long id;

    @Column(name = "course_id")
    private Long courseId;

    @Enumerated(EnumType.ORDINAL)
    private GradeEnum grade;

    private Integer sort;

    /**
     * Both dates are java.util.Date, so they carry a time of day, not only a date.
     */
    @Column(name = "start_date")
    private Date startDate;

    @Column(name = "end_date")
    private Date endDate;
}
