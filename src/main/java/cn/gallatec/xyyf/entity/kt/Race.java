/*
 * JPA entity for a race: title, grade, start and end times, a startDay string, a subscription
 * count and a status. startDay is not derived inside the entity, so it has to be set again
 * whenever startTime changes.
 */
package cn.gallatec.xyyf.entity.kt;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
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
 * 竞赛
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "kt_race")
@Data
public class Race implements Serializable {

    @Id
    private Long id;

    private String title;

    @Enumerated(EnumType.STRING)
    private GradeEnum grade;

    @Column(name = "start_time")
    private Date startTime;

    @Column(name = "end_time")
    private Date endTime;

    /**
     * yyyy-MM-dd of startTime
     */
    @Column(name = "start_day")
    private String startDay;

    /**
     * An insert with this field null leaves the column out, so it starts at 0.
     */
    @Column(name = "subscribe_amount", columnDefinition = "int default 0")
    private Integer subscribeAmount;

    @Enumerated(EnumType.ORDINAL)
    @Column(columnDefinition = "int default 0")
    private BaseStatusEnum status;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;
}
