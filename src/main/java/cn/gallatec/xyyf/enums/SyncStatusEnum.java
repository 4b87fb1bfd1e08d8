/*
 * Two sync states, UNUPDATED then UPDATED, with no label attached.
 */
package cn.gallatec.xyyf.enums;

public enum SyncStatusEnum {
    /**
     * 订单是否已同步到用户平台
     */
    UNUPDATED,
    UPDATED
}
