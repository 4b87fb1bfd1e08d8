/*
 * Lesson step kinds PREPARE and REVIEW, each with a Chinese label from getName.
 */
package cn.gallatec.xyyf.enums;

public enum LessonsStepWareTypeEnum {
    /**
     * 课环节类型
     */
    PREPARE("预习"),
    REVIEW("复习");

    String name;

    LessonsStepWareTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
