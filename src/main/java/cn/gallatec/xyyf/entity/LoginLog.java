/*
 * Plain report payload, not a JPA entity, carrying a user's channel and online time for one login.
 */
package cn.gallatec.xyyf.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 登录日志上报参数，落库为 MemberLoginLog
 */
@Data
public class LoginLog implements Serializable {

    private String uid;

    private String channel;

    /**
     * 本次在线时长（毫秒）
     */
    private Long timeAcc;
}
