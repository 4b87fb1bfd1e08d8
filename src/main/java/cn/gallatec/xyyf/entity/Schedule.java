/*
 * JPA entity for the schedule table, with one row per grade and week number. Dynamic insert and
 * update send only non-null or changed columns, so unset timestamps are left to their column
 * defaults.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.GradeEnum;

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
 * 宝贝课表，按年级和周序。
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "schedule")
@Data
public class Schedule {
    @Id
    private Long id;

    /**
     * Stored by constant name, so renaming a GradeEnum constant leaves existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "grade")
    private GradeEnum grade;

    @Column(name = "week_seq")
    private Integer weekSeq;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
