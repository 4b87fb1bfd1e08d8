/*
 * Maps one daily study item with a title, content, a display window and a status. The window is
 * only stored here, not enforced.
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
 * 每日推荐学习，startTime 至 endTime 内展示。
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "daily_study")
@Data
public class DailyStudy implements Serializable {
    @Id
    private Long id;

    @Column(name = "title")
    private String title;

    @Column(name = "content")
    private String content;

    /**
     * Nothing here requires startTime to be set or to come before endTime, and both are full
     * date-times.
     */
    @Column(name = "start_time")
    private Date startTime;

    @Column(name = "end_time")
    private Date endTime;

    @Column(name = "status")
    private BaseStatusEnum status;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    /**
     * The database refreshes gmtModified only when the schema carries this on-update rule.
     */
    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
