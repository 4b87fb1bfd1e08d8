/*
 * JPA entity for one user's subscription to a race, identified by uid and raceId, with the grade
 * stored by constant name. No unique constraint is declared here, so duplicate uid and race pairs
 * are not blocked at this level.
 */
package cn.gallatec.xyyf.entity.kt;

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
 * 竞赛预约
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "kt_subscribe")
@Data
public class Subscribe implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "race_id")
    private Long raceId;

    @Enumerated(EnumType.STRING)
    private GradeEnum grade;
}
