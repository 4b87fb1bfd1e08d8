/*
 * Two unlabelled payment states; add new constants after SUCCESS so stored numbers stay put.
 */
package cn.gallatec.xyyf.enums;

/**
 * 按序号存储：支付成功为 1（order_info.pay_status = 1）
 */
public enum PayStatusEnum {
    /**
     * 支付状态
     */
    UNPAID,
    SUCCESS
}
