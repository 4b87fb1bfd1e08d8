/*
 * One row of user activity statistics; counts and online time are strings, and vip is a primitive
 * boolean.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

/**
 * 用户行为统计
 */
@Data
public class UserBehaviorVO {

    private String uid;
    private String mobile;
    private String nickName;
    private String onlineTime;
    private String loginCount;
    private String preCount;
    private String reviewCount;
    private boolean vip;
    private String channel;
}
