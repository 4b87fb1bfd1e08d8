/*
 * Names the six primary grades, each with a Chinese display name.
 */
package cn.gallatec.xyyf.enums;

public enum GradeEnum {

    /**
     * 年级
     */
    FIRSTGRADE("一年级"),
    SECONDGRADE("二年级"),
    THIRDGRADE("三年级"),
    FOURTHGRADE("四年级"),
    FIFTHGRADE("五年级"),
    SIXTHGRADE("六年级");
    String name;
    GradeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * toString gives the display name, while name() still gives the constant that valueOf needs.
     */
    @Override
    public String toString() {
        return name;
    }
}
