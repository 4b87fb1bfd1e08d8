/*
 * JPA entity for one entry of a schedule. It is linked by the plain scheduleId value rather than a
 * mapped relation, and sort fixes its place. Null fields are left out of the INSERT, so the
 * timestamp column defaults fill them.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;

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
 * 课表中的一节。
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "schedule_ware")
@Data
public class ScheduleWare implements Serializable {
    @Id
    private Long id;

    @Column(name = "schedule_id")
    private Long scheduleId;

    @Column(name = "title")
    private String title;

    @Column(name = "sub_title")
    private String subTitle;

    @Column(name = "icon")
    private String icon;

    @Column(name = "sort")
    private Integer sort;

    @Column(name = "status")
    private BaseStatusEnum status;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
