/*
 * Persisted login log per uid and day, with channel and accumulated online time. The id must be
 * set before saving.
 */
package cn.gallatec.xyyf.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 用户登录日志
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_login_log")
@Data
public class MemberLoginLog implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    /**
     * LoginLog has no day or id, so both must be supplied separately when building this entity
     * from it.
     */
    @Column(name = "day")
    private String day;

    /**
     * 在线时长（毫秒）
     */
    @Column(name = "time_acc")
    private Long timeAcc;

    @Column(name = "channel")
    private String channel;
}
