/*
 * JPA entity for a voucher: a code, a Long price and a duration counted in hours, so 72 means
 * three days. The id has no generator and must be set before saving.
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
 * 卡券
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "voucher")
@Data
public class Voucher implements Serializable {

    @Id
    private Long id;

    @Column(name = "code")
    private String code;

    @Column(name = "price")
    private Long price;

    /**
     * 有效时长（小时）
     */
    @Column(name = "duration")
    private Integer duration;
}
