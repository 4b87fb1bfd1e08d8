/*
 * Daily online time per uid, device and day, accumulated in milliseconds; for example, 1.5 hours
 * is 5400000.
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
 * 用户每日在线时长
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_online_time")
@Data
public class MemberOnlineTime implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "device_code")
    private String deviceCode;

    /**
     * Together, uid, deviceCode and day name a row's bucket, but no unique constraint is declared
     * here.
     */
    @Column(name = "day")
    private String day;

    /**
     * 累计时长（毫秒）
     */
    @Column(name = "time_acc")
    private Long timeAcc;
}
