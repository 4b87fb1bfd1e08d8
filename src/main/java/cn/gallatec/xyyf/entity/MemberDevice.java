/*
 * Links a user uid to one device code in member_device. The id has no generator and must be set by
 * the caller.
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
 * 用户设备
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_device")
@Data
public class MemberDevice implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "device_code")
    private String deviceCode;
}
