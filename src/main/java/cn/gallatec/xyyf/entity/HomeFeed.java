/*
 * Maps one home-feed entry with a title, content and status, using Lombok accessors and dynamic
 * insert and update.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 首页推送。
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "home_feed")
@Data
public class HomeFeed {
    @Id
    private Long id;

    @Column(name = "title")
    private String title;

    @Column(name = "content")
    private String content;

    @Column(name = "status")
    private BaseStatusEnum status;

    /**
     * A null value on insert leaves the column out, so the database stamps the time.
     */
    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
