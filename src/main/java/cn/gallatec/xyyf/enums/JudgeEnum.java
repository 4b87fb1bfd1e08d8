/*
 * Answer verdicts CORRECT and MISTAKE; their declared order fixes the ordinals 0 and 1.
 */
package cn.gallatec.xyyf.enums;

public enum JudgeEnum {
    /**
     * 答题结果
     */
    CORRECT("正确"),
    MISTAKE("错误");

    String name;

    JudgeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
