/*
 * Holds one row of the daily_report table: daily traffic, payment and membership figures for one
 * course and channel, read and written through JPA with Hibernate. Counts are stored as Integer,
 * while the conversion and proportion figures are stored as String, so any ratio arithmetic must
 * happen before those values are set here. Fields without a @Column annotation map to columns that
 * the persistence provider's naming strategy derives from the field name.
 */
package cn.gallatec.xyyf.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "daily_report")
@Data
public class DailyReport implements Serializable {

    /**
     * No generation strategy is declared, so JPA does not assign this value; the caller must set a
     * unique id before the entity is persisted.
     */
    @Id
    private Long id;

    /**
     * 课程id
     */
    @Column(name = "course_id")
    private Long courseId;

    /**
     * 课程标题
     */
    @Column(name = "course_title")
    private String courseTitle;

    /**
     * 日期
     */
    private String day;

    /**
     * 渠道
     */
    private String channel;

    /**
     * 渠道名称
     */
    @Column(name = "channel_name")
    private String channelName;

    /**
     * 页面浏览量
     */
    private Integer pv;

    /**
     * 访问人数
     */
    private Integer uv;

    /**
     * 播放次数
     */
    private Integer vv;

    /**
     * 普通包月单品付费(日付费)
     */
    @Column(name = "monthly_payment")
    private Integer monthlyPayment;

    /**
     * 限时包季单品付费
     */
    @Column(name = "quarterly_payment")
    private Integer quarterlyPayment;

    /**
     * 限时包年单品付费
     */
    @Column(name = "yearly_payment")
    private Integer yearlyPayment;

    /**
     * 总付费（新成交）
     */
    @Column(name = "total_payment")
    private Integer totalPayment;

    /**
     * 连续包月总付费
     */
    @Column(name = "consecutive_monthly")
    private Integer consecutiveMonthly;

    /**
     * 普通月卡转化率
     */
    @Column(name = "monthly_conversion")
    private String monthlyConversion;

    /**
     * 限时包季转换率
     */
    @Column(name = "quarterly_conversion")
    private String quarterlyConversion;

    /**
     * 限时包年转换率
     */
    @Column(name = "yearly_conversion")
    private String yearlyConversion;

    /**
     * 连续包月转换率
     */
    @Column(name = "consecutive_conversion")
    private String consecutiveConversion;

    /**
     * 人均播放
     */
    @Column(name = "per_capita_play")
    private String perCapitaPlay;

    /**
     * 总转换率(新成交)
     */
    @Column(name = "total_conversion")
    private String totalConversion;

    /**
     * 记录创建日期
     */
    @Column(name = "gmt_created")
    private Date gmtCreated;

    /**
     * 记录修改日期
     */
    @Column(name = "gmt_modified")
    private Date gmtModified;

    /**
     * 会员转化uv
     */
    @Column(name = "vip_uv")
    private Integer vipUv;

    /**
     * 待转化会员uv
     */
    @Column(name = "wait_vip_uv")
    private Integer waitVipUv;

    /**
     * 会员转化率
     */
    @Column(name = "vip_proportion")
    private String vipProportion;

    /**
     * 播放会员
     */
    @Column(name = "vip_count")
    private Integer vipCount;

    /**
     * 活跃会员占比
     */
    @Column(name = "alive_vip_proportion")
    private String aliveVipProportion;

    /**
     * 粉丝
     */
    @Column(name = "fealty_count")
    private Integer fealtyCount;

    /**
     * 粉丝占比
     */
    @Column(name = "fealty_proportion")
    private String fealtyProportion;

    /**
     * 新增连续包月付费
     */
    @Column(name = "append_consecutive_monthly")
    private Integer appendConsecutiveMonthly;

    /**
     * 连续标准包月续费
     */
    @Column(name = "continue_consecutive_monthly")
    private Integer continueConsecutiveMonthly;

    /**
     * 新转化包续转化率
     */
    @Column(name = "append_total_conversion")
    private String appendTotalConversion;

    /**
     * 总成交首次登录
     */
    @Column(name = "total_first_login")
    private Integer totalFirstLogin;
}
