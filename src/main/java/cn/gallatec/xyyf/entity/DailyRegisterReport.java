/*
 * Maps one daily registration figure for a channel. It holds the day as text, the channel code and
 * name side by side, and the new and total counts.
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
 * 每日注册统计
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "daily_register_report")
@Data
public class DailyRegisterReport implements Serializable {

    @Id
    private Long id;

    /**
     * A String day compares as text, so ranges order correctly only if every value uses one
     * zero-padded format.
     */
    @Column(name = "day")
    private String day;

    @Column(name = "channel")
    private String channel;

    @Column(name = "channel_name")
    private String channelName;

    @Column(name = "new_amount")
    private Integer newAmount;

    @Column(name = "total_amount")
    private Integer totalAmount;
}
