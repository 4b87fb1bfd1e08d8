package cn.gallatec.xyyf.enums;

/**
 * 促销类型
 */
public enum PromotionTypeEnum {
}
