/*
 * Separates visitors from members, each with a display name read through getName.
 */
package cn.gallatec.xyyf.enums;

public enum MemberTypeEnum {

    VISITOR("游客"),
    MEMBER("会员");


    String name;

    MemberTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
