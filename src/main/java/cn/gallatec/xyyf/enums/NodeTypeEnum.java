/*
 * Four lesson node kinds (prepare, review, school study and read-along), each with a Chinese
 * label.
 */
package cn.gallatec.xyyf.enums;

public enum NodeTypeEnum {
    /**
     * 课节点类型
     */
    PREPARE("预习"),
    REVIEW("复习"),
    SCHOOL_STUDY("学校上课"),
    READER("跟读");

    String name;

    NodeTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
