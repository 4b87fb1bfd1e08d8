/*
 * JPA entity recording a user's study against a dailyStudyId, keyed by the uid string, with
 * free-form content. Dynamic insert leaves null timestamps out of the INSERT, and the column
 * definitions give both timestamps database defaults.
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
 * 用户的每日推荐学习记录。
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "study_record")
@Data
public class StudyRecord {
    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "daily_study_id")
    private Long dailyStudyId;

    @Column(name = "content")
    private String content;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
