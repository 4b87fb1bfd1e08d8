/*
 * Lists the steps of a lesson, each with a Chinese display name.
 */
package cn.gallatec.xyyf.enums;

public enum WareStepEnum {

    /**
     * 课步骤
     */
    PRE_STUDY("课前导入"),
    INTERACTIVE("互动"),
    PREPARE_TIPS("预习提示"),
    SCHOOL_STUDY("课堂自测"),
    KNOWLEDGE("知识考点"),
    ASK("知识问答");

    String name;

    WareStepEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * toString returns the display name, so string concatenation and logging show it instead of
     * the constant.
     */
    @Override
    public String toString() {
        return name;
    }
}
