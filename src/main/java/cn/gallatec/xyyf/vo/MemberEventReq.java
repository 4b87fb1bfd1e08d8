/*
 * Request body for recording a member event: who, which course, the action and its target, the
 * channel, time on page and node type.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.ActionEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;

import lombok.Data;

/**
 * 用户事件请求
 */
@Data
public class MemberEventReq {

    private String uid;

    private Long courseId;

    private ActionEnum action;

    private String tarId;

    private String tarName;

    private String channel;

    private Long timeOnPage;

    private NodeTypeEnum nodeType;
}
