package cn.gallatec.xyyf.enums;

/**
 * Both constants share the same label, so getName cannot tell them apart.
 */
public enum MemberTypeEnum {

    VISITOR("游客"),
    MEMBER("游客");


    String name;

    MemberTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
