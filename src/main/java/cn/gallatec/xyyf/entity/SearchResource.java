/*
 * JPA entity for a searchable resource: a title plus an app link string. The id has no generator,
 * and only non-null fields are written on insert.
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
 * 搜索资源
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "search_resource")
@Data
public class SearchResource implements Serializable {

    @Id
    private Long id;

    @Column(name = "title")
    private String title;

    @Column(name = "app_link")
    private String appLink;
}
