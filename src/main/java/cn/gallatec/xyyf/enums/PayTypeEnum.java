/*
 * Defines payment packages, each carrying a display name, a product id and an order type code,
 * with a lookup from product id text back to a constant.
 */
package cn.gallatec.xyyf.enums;

public enum PayTypeEnum {

    /**
     * 支付类型
     */
    YEAR("年包",4001001001L,"0"),
    MONTH("月包",4001001001L,"0"),
    CONSECUTIVE_MONTH("连续包月",4001001001L,"0"),
    CHINESE("语文",4001002001L,"2"),
    MATH("数学",4001003001L,"2"),
    LIBRARY("数字图书馆",4001004001L,"2"),
    LIFELONG("终身",4001001001L,"0");


    String name;
    Long pid;
    /**
     * Kept as text, for example "0" for YEAR and "2" for CHINESE.
     */
    String orderType;

    PayTypeEnum(String name,Long pid,String orderType) {
        this.name = name;
        this.pid = pid;
        this.orderType = orderType;
    }

    /**
     * Matches the decimal text of a pid. YEAR, MONTH, CONSECUTIVE_MONTH and LIFELONG all share
     * 4001001001, so that string returns YEAR. Unlisted ids give null, and a null argument throws
     * NullPointerException.
     */
    public static PayTypeEnum getPayTypeEnumByPid(String pid) {
        switch (pid) {
            case "4001001001":
                return PayTypeEnum.YEAR;
            case "4001002001":
                return PayTypeEnum.CHINESE;
            case "4001003001":
                return PayTypeEnum.MATH;
            case "4001004001":
                return PayTypeEnum.LIBRARY;
            default:
                return null;
        }
    }
    public String getName() {
        return name;
    }

    public Long getPid() {
        return pid;
    }

    public String getOrderType() {
        return orderType;
    }
}
