/*
 * JPA entity for a race question under the JPQL name KtQuestion. It holds text content, options
 * text, the answer, its score, a status and a sort position, and links to its race by the plain
 * raceId.
 */
package cn.gallatec.xyyf.entity.kt;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 竞赛题目
 */
@Entity(name = "KtQuestion")
@DynamicInsert
@DynamicUpdate
@Table(name = "kt_question")
@Data
public class Question implements Serializable {

    @Id
    private Long id;

    @Column(name = "race_id")
    private Long raceId;

    @Enumerated(EnumType.STRING)
    private GradeEnum grade;

    @Column(name = "content", columnDefinition = "text")
    private String content;

    @Column(name = "options", columnDefinition = "text")
    private String options;

    private String answer;

    private Integer score;

    /**
     * columnDefinition gives status a default of 0 in generated DDL, which is the first
     * BaseStatusEnum constant under ordinal storage. Dynamic insert omits a null status, so that
     * default applies.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(columnDefinition = "int default 0")
    private BaseStatusEnum status;

    private Integer sort;
}
