/*
 * JPA link entity joining a query id to a resource id, with sort for ordering. Both ids are plain
 * Long columns, so this class does not check that the referenced rows exist.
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
 * 搜索词对应的资源
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "search_query_resource")
@Data
public class SearchQueryResource implements Serializable {

    @Id
    private Long id;

    @Column(name = "query_id")
    private Long queryId;

    @Column(name = "resource_id")
    private Long resourceId;

    @Column(name = "sort")
    private Integer sort;
}
