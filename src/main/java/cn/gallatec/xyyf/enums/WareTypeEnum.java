package cn.gallatec.xyyf.enums;

public enum WareTypeEnum {
    /**
     * 课件类型; action in upper case is the step code (LessonStepWare.code)
     */
    ASK("课前导入", "ask"),
    INTERACTIVE("动画互动", "interactive"),
    VIDEO("课文跟读", "video"),
    TEXT("预习提示", "text");

    String name;
    String action;

    /**
     * Each action is the lowercase constant name, so "video" upper-cased gives step code VIDEO.
     */
    WareTypeEnum(String name, String action) {
        this.name = name;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }
}
