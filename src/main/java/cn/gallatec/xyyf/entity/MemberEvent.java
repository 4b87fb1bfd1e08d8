/*
 * Maps each row of the member_event table to a mutable bean with Lombok-generated accessors, and
 * Hibernate writes only non-null columns on insert and only changed columns on update.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.ActionEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;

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
 * @description: member event table
 **/
@Data
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_event")
public class MemberEvent {

    /**
     * No generator is declared, so the caller must set this string id before persisting.
     */
    @Id
    @Column(name = "id")
    private String id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "course_id")
    private Long courseId;

    @Column(name = "action")
    @Enumerated(EnumType.STRING)
    private ActionEnum action;

    @Column(name = "action_name")
    private String actionName;

    @Column(name = "tar_id")
    private String tarId;

    @Column(name = "tar_name")
    private String tarName;

    @Column(name = "gmt_created")
    private String gmtCreated;

    @Column(name = "day")
    private String day;

    private String channel;

    @Column(name = "time_on_page")
    private Long timeOnPage;

    @Column(name = "node_type")
    private NodeTypeEnum nodeType;

}
