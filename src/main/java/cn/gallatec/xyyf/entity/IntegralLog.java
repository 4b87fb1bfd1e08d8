/*
 * Maps one points entry holding a uid, a count, a title and a creation time. Rows have no update
 * timestamp.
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

/**
 * 积分记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "integral_log")
@Data
public class IntegralLog implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "count")
    private Integer count;

    @Column(name = "title")
    private String title;

    /**
     * Left out of the INSERT while null, so the database default sets the time.
     */
    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;
}
