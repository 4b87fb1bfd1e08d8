/*
 * Maps one channel row holding a code, a name and a status, with Lombok accessors.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 渠道
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "channel")
@Data
public class Channel implements Serializable {

    /**
     * The id has no generator and must be assigned before persisting.
     */
    @Id
    private Long id;

    @Column(name = "code")
    private String code;

    @Column(name = "name")
    private String name;

    @Column(name = "status")
    private BaseStatusEnum status;
}
