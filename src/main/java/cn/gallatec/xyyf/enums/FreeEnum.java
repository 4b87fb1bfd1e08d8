/*
 * Two-way flag for whether trial viewing is allowed, labelled yes or no.
 */
package cn.gallatec.xyyf.enums;

public enum FreeEnum {
    /**
     * 是否试看
     */
    FREE("是"),
    UNFREE("否");

    String name;

    FreeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
