/*
 * JPA entity for the member_read table, holding one record per row that ties a uid to a lesson,
 * with media paths, summary, play, like and hot counters, status, timestamps and a report. Lombok
 * @Data generates the accessors, equals, hashCode and toString.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * With DynamicInsert, null fields are left out of the INSERT, so the column defaults apply.
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_read")
@Data
public class MemberRead implements Serializable{

    /**
     * No generator is declared, so the id must be set before persisting.
     */
    @Id
    private Long id;

    private String uid;

    @Column(name = "lesson_id")
    private Long lessonId;

    private String title;

    @Column(name = "icon_img")
    private String iconImg;

    @Column(name = "origin_video")
    private String originVideo;

    @Column(name = "audio_path")
    private String audioPath;

    private String summary;

    @Column(name = "play_amount", columnDefinition = "int default 0")
    private Integer playAmount;

    @Column(name = "like_amount", columnDefinition = "int default 0")
    private Integer likeAmount;

    /**
     * 热门指数
     */
    @Column(name = "hot_index", columnDefinition = "int default 0")
    private Integer hotIndex;

    /**
     * ORDINAL stores the constant's position, so reordering BaseStatusEnum would change the
     * meaning of stored rows.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(columnDefinition = "int default 0")
    private BaseStatusEnum status;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    /**
     * The database refreshes this on every row update.
     */
    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;

    /**
     * 报告
     */
    private String report;

    /**
     * Not mapped to any column, so it is never saved or loaded.
     */
    @Transient
    private Integer star;
}
