/*
 * JPA entity holding one search term by name. The id has no generator and must be set before the
 * entity is persisted.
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
 * 搜索词
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "search_query")
@Data
public class SearchQuery implements Serializable {

    @Id
    private Long id;

    @Column(name = "name")
    private String name;
}
