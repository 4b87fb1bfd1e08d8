/*
 * Maps one course row. The three enums are stored explicitly as ordinals, and fields without
 * @Column use whatever column name the naming strategy derives.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;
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
 * 课程
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "course")
@Data
public class Course implements Serializable {

    @Id
    private Long id;

    private String title;

    private String code;

    /**
     * Ordinal storage ties stored values to the declaration order of the GradeEnum constants.
     */
    @Enumerated(EnumType.ORDINAL)
    private GradeEnum grade;

    /**
     * The price is kept as a String, so any arithmetic or comparison needs parsing first.
     */
    private String price;

    private String icon;

    @Column(name = "recommend_icon")
    private String recommendIcon;

    @Enumerated(EnumType.ORDINAL)
    private CategoryEnum category;

    @Enumerated(EnumType.ORDINAL)
    private BaseStatusEnum status;

    private Integer sort;
}
