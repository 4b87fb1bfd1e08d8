/*
 * Done or undone study state, each paired with a Chinese label from getName.
 */
package cn.gallatec.xyyf.enums;

public enum StudyDoneEnum {
    /**
     * 是否完成
     */
    DONE("完成"),
    UNDONE("未完成");

    String name;

    StudyDoneEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
