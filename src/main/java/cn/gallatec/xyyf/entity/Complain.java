/*
 * Maps one complaint row holding a uid and its text, with no timestamp or status column.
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
 * 用户投诉
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "complain")
@Data
public class Complain implements Serializable {

    @Id
    private Long id;

    @Column(name = "uid")
    private String uid;

    /**
     * The text columnDefinition lets content exceed a varchar limit when Hibernate creates the
     * table.
     */
    @Column(name = "content", columnDefinition = "text")
    private String content;
}
