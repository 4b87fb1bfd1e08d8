/*
 * Answer choices A, B and C; getName returns the same letter as the constant.
 */
package cn.gallatec.xyyf.enums;

public enum AnswerEnum {
    /**
     * 课堂自测答案
     */
    A("A"),
    B("B"),
    C("C");

    String name;

    AnswerEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
