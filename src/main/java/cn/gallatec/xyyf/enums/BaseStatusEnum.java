/*
 * Defines two base statuses with display names, a lookup from integer codes and a set of statuses
 * meant for display.
 */
package cn.gallatec.xyyf.enums;

import java.util.HashSet;
import java.util.Set;

public enum BaseStatusEnum {
    /**
     * 基础状态
     **/
    NORMAL("正常"),
    ABNORMAL("不正常");

    /**
     * The static block below fills this with NORMAL only.
     */
    public static Set<BaseStatusEnum> show = new HashSet<>();

    static {
        show.add(NORMAL);
    }

    /**
     * Maps 0 to NORMAL, 1 to ABNORMAL and any other value to null; a null argument throws
     * NullPointerException when it is unboxed for the switch.
     */
    public static BaseStatusEnum getBaseStatusEnum(Integer value) {
        switch (value) {
            case 0:
                return BaseStatusEnum.NORMAL;
            case 1:
                return BaseStatusEnum.ABNORMAL;
            default:
                return null;
        }
    }
    String name;

    BaseStatusEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
