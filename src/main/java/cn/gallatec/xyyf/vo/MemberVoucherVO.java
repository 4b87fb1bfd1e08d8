/*
 * Bundles an OrderInfo and a MemberVoucher with a Date that the constructor stamps with the
 * creation time, so a reader gets both records and a reference time in one serializable object.
 * equals, hashCode and toString each use all three fields, now included.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.MemberVoucher;
import cn.gallatec.xyyf.entity.OrderInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * 返回查询套餐信息的实体
 **/
public class MemberVoucherVO implements Serializable {

  private OrderInfo orderInfo;

  private MemberVoucher voucher;

  private Date now;

  /**
   * now comes from the system clock at construction, and setNow can replace it. Because equals
   * compares Dates by their millisecond value, two objects built with the same order and voucher
   * in different milliseconds are unequal and usually hash differently.
   */
  public MemberVoucherVO() {
    this.now = new Date();
  }

  public OrderInfo getOrderInfo() {
    return this.orderInfo;
  }

  public MemberVoucher getVoucher() {
    return this.voucher;
  }

  /**
   * Returns the stored Date itself, so changing it through the returned reference also changes
   * this object's equality and hash.
   */
  public Date getNow() {
    return this.now;
  }

  public void setOrderInfo(final OrderInfo orderInfo) {
    this.orderInfo = orderInfo;
  }

  public void setVoucher(final MemberVoucher voucher) {
    this.voucher = voucher;
  }

  public void setNow(final Date now) {
    this.now = now;
  }

  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof MemberVoucherVO)) return false;
    final MemberVoucherVO other = (MemberVoucherVO) o;
    if (!other.canEqual(this)) return false;
    final Object this$orderInfo = this.getOrderInfo();
    final Object other$orderInfo = other.getOrderInfo();
    if (this$orderInfo == null ? other$orderInfo != null : !this$orderInfo.equals(other$orderInfo)) return false;
    final Object this$voucher = this.getVoucher();
    final Object other$voucher = other.getVoucher();
    if (this$voucher == null ? other$voucher != null : !this$voucher.equals(other$voucher)) return false;
    final Object this$now = this.getNow();
    final Object other$now = other.getNow();
    if (this$now == null ? other$now != null : !this$now.equals(other$now)) return false;
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof MemberVoucherVO;
  }

  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $orderInfo = this.getOrderInfo();
    result = result * PRIME + ($orderInfo == null ? 43 : $orderInfo.hashCode());
    final Object $voucher = this.getVoucher();
    result = result * PRIME + ($voucher == null ? 43 : $voucher.hashCode());
    final Object $now = this.getNow();
    result = result * PRIME + ($now == null ? 43 : $now.hashCode());
    return result;
  }

  public String toString() {
    return "MemberVoucherVO(orderInfo=" + this.getOrderInfo() + ", voucher=" + this.getVoucher() + ", now=" + this.getNow() + ")";
  }
}
