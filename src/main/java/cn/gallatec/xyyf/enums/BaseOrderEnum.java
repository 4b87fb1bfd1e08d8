/*
 * ASC and DESC, each carrying a Chinese label that getName returns.
 */
package cn.gallatec.xyyf.enums;

public enum BaseOrderEnum {
    /**
     * 排序方向
     */
    ASC("升序"),
    DESC("降序");

    String name;

    BaseOrderEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
