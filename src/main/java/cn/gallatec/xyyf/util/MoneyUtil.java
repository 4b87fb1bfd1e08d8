/*
 * Converts an amount in fen to a yuan string with two decimals.
 */
package cn.gallatec.xyyf.util;

import java.math.BigDecimal;

/**
 * 金额转换
 */
public class MoneyUtil {

    /**
     * 分转元，保留两位小数
     */
    public static String changeF2Y(Long fen) {
        // 12345 gives 123.45 and 5 gives 0.05; a null argument throws.
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }
}
