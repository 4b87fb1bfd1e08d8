/*
 * Top level of the reading-list tree: NCategoryRecord rows point here through categoryId. This
 * entity holds only a title, status and timestamps.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;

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
 * 阅读书单类目。
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "n_category")
@Data
public class NCategory implements Serializable {
    /**
     * No generator; the id must be assigned before persist.
     */
    @Id
    private Long id;

    @Column(name = "title")
    private String title;

    @Column(name = "status")
    private BaseStatusEnum status;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;

    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp on update current_timestamp")
    private Date gmtModified;
}
