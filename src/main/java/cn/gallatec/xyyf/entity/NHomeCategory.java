/*
 * Places a reading list on the home page by categoryRecordId, with its own sort order and status,
 * plus a title field that is not persisted.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 首页展示的书单。
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "n_home_category")
@Data
public class NHomeCategory {
    /**
     * The id must be assigned before persist.
     */
    @Id
    private Long id;

    /**
     * Refers to NCategoryRecord by id only. No unique constraint is declared, so the same record
     * can appear more than once.
     */
    @Column(name = "category_record_id")
    private Long categoryRecordId;

    @Column(name = "sort")
    private Integer sort;

    @Column(name = "status")
    private BaseStatusEnum status;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;

    /**
     * 书单标题，列表时从 NCategoryRecord 填入
     */
    @Transient
    private String title;
}
