/*
 * Three unlabelled message kinds; add new constants last to keep stored numbers valid.
 */
package cn.gallatec.xyyf.enums;

/**
 * 按序号存储：公告为 2（message.type = 2）
 */
public enum MsgTypeEnum {
    /**
     * 消息类型
     */
    SYSTEM,
    MEMBER,
    ANNUNCIATE
}
