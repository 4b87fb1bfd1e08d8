/*
 * Read or unread state of a report, each paired with a Chinese label.
 */
package cn.gallatec.xyyf.enums;

public enum HaveReadEnum {
    /**
     * 报告已读状态
     */
    READ("已读"),
    UNREAD("未读");

    String name;

    HaveReadEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
