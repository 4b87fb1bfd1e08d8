/*
 * Log of star-earning events per uid, lesson and node type. Unlike MemberLessonStar, it has no
 * course id and no star count, only the fact of the event.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.NodeTypeEnum;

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
 * 用户得星记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_lesson_star_log")
@Data
public class MemberLessonStarLog implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "lesson_id")
    private Long lessonId;

    /**
     * Stored by ordinal, like the node_type column in MemberLessonStar.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "node_type")
    private NodeTypeEnum nodeType;
}
