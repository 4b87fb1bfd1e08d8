/*
 * A message to one uid with title, content, type and a read flag in status, plus creation and
 * modification times the database maintains.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.MsgTypeEnum;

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
 * 消息
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "message")
@Data
public class Message implements Serializable {

    /**
     * Caller-assigned key with no generator.
     */
    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "title")
    private String title;

    @Column(name = "content")
    private String content;

    @Column(name = "type")
    private MsgTypeEnum type;

    /**
     * NORMAL 未读，ABNORMAL 已读
     */
    @Column(name = "status")
    private BaseStatusEnum status;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    /**
     * Any update, such as changing status to mark the message read, makes the database refresh
     * this column through on update.
     */
    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
