/*
 * Maps one category row with Lombok accessors. Null fields are skipped on insert, and only changed
 * columns are updated.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 图书馆专区。
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "category")
@Data
public class Category {
    @Id
    private Long id;

    @Column(name = "title")
    private String title;

    @Column(name = "icon")
    private String icon;

    @Column(name = "type")
    private Integer type;

    @Column(name = "sort")
    private Integer sort;

    @Column(name = "status")
    private BaseStatusEnum status;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
