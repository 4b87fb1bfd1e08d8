/*
 * Two subjects, CHINESE and MATH, each mapped to a Chinese display label.
 */
package cn.gallatec.xyyf.enums;

public enum CategoryEnum {
    /**
     * 学科
     */
    CHINESE("语文"),
    MATH("数学");

    String name;

    CategoryEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
