/*
 * Maps one per-channel setting for a lesson. The pair of channelCode and lessonId says what the
 * row is about, but the id is separate and nothing here makes the pair unique.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.FreeEnum;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 课时在某渠道下的试看设置。
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "channel_lesson_info")
@Data
public class ChannelLessonInfo {
    @Id
    private Long id;

    @Column(name = "channel_code")
    private String channelCode;

    @Column(name = "lesson_id")
    private Long lessonId;

    @Column(name = "is_free")
    private FreeEnum isFree;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
