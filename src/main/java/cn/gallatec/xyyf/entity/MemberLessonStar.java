/*
 * Stars a user earned on one lesson node, identified by uid, course, lesson and node type, with
 * the count held in star.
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
 * 用户课节点星星
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_lesson_star")
@Data
public class MemberLessonStar implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "course_id")
    private Long courseId;

    @Column(name = "lesson_id")
    private Long lessonId;

    /**
     * Ordinal mapping: inserting a new NodeTypeEnum constant ahead of existing ones would shift
     * the stored values.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "node_type")
    private NodeTypeEnum nodeType;

    /**
     * Nullable Integer; with dynamic insert a null star is omitted from the INSERT.
     */
    private Integer star;
}
