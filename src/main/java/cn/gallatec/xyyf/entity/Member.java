/*
 * Persistent user record in member, keyed by a uid string that the caller assigns. Dynamic insert
 * and update send only non-null or changed columns, which lets database defaults fill status and
 * gmtCreated.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GenderEnum;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 用户
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member")
@Data
public class Member implements Serializable {

    /**
     * No generator, so uid must be assigned before persist; it is a String, not a numeric
     * sequence.
     */
    @Id
    @Column(name = "uid")
    private String uid;

    @Column(name = "eid")
    private String eid;

    @Column(name = "mobile")
    private String mobile;

    @Column(name = "open_id")
    private String openId;

    @Column(name = "passwd")
    private String passwd;

    @Column(name = "nick_name")
    private String nickName;

    @Column(name = "gender")
    private GenderEnum gender;

    /**
     * 生日，yyyyMMdd
     */
    @Column(name = "birthday")
    private String birthday;

    @Column(name = "channel_code")
    private String channelCode;

    @Column(name = "grade")
    private GradeEnum grade;

    /**
     * 注册时不一定设置，库里默认 0（NORMAL）
     */
    @Column(name = "status")
    @ColumnDefault("0")
    private BaseStatusEnum status;

    @Column(name = "sequence_num")
    private Long sequenceNum;

    /**
     * The default exists only in schema generated from this definition. Hibernate does not read
     * the value back, so after insert the field stays null until the row is reloaded.
     */
    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    /**
     * 会员到期时间，仅从权益中心查询后填入
     */
    @Transient
    private String endTime;
}
