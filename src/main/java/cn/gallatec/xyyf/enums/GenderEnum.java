/*
 * Two plain constants, BOY and GIRL, with no label or data.
 */
package cn.gallatec.xyyf.enums;

public enum GenderEnum {
    /**
     * 性别
     */
    BOY,
    GIRL
}
