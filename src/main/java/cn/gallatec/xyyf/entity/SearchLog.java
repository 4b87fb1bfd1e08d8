/*
 * JPA entity for search_log that pairs a string log id with the query text. The numeric id has no
 * generator, so it must be set before saving.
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
 * 搜索日志
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "search_log")
@Data
public class SearchLog implements Serializable {

    @Id
    private Long id;

    @Column(name = "log_id")
    private String logId;

    @Column(name = "query")
    private String query;
}
