/*
 * Two-way flag for whether a report is generated, with Chinese labels from getName.
 */
package cn.gallatec.xyyf.enums;

public enum CreateReportEnum {
    /**
     * 是否生成报告
     */
    CREATE("生成"),
    UNCREATE("不生成");

    String name;

    CreateReportEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
