/*
 * Two reading object kinds, READER and RECOMMEND, each with a Chinese label.
 */
package cn.gallatec.xyyf.enums;

public enum ReaderTypeEnum {
    /**
     * 阅读对象类型
     */
    READER("配音"),
    RECOMMEND("推荐");

    String name;

    ReaderTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
