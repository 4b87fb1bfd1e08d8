/*
 * Carries what a client request supplies: an access token, user and device open ids, a package
 * name, a device code, a GradeEnum grade and a channel string. Values are set and read through
 * plain accessors with no checks. equals, hashCode and toString each use all seven fields in
 * declaration order.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.GradeEnum;

import java.io.Serializable;

/**
 * 客户请求实体
 **/
public class MobileReq implements Serializable {

  private String accessToken;
  private String userOpenId;
  private String deviceOpenId;
  private String packageName;
  private String deviceCode;
  private GradeEnum grade;
  private String channel;

  /**
   * Leaves every field null; values arrive only through the setters.
   */
  public MobileReq() {
  }

  public String getAccessToken() {
    return this.accessToken;
  }

  public String getUserOpenId() {
    return this.userOpenId;
  }

  public String getDeviceOpenId() {
    return this.deviceOpenId;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public String getDeviceCode() {
    return this.deviceCode;
  }

  public GradeEnum getGrade() {
    return this.grade;
  }

  public String getChannel() {
    return this.channel;
  }

  /**
   * Setters store values as given, null and empty strings included; no required-field check
   * happens in this class.
   */
  public void setAccessToken(final String accessToken) {
    this.accessToken = accessToken;
  }

  public void setUserOpenId(final String userOpenId) {
    this.userOpenId = userOpenId;
  }

  public void setDeviceOpenId(final String deviceOpenId) {
    this.deviceOpenId = deviceOpenId;
  }

  public void setPackageName(final String packageName) {
    this.packageName = packageName;
  }

  public void setDeviceCode(final String deviceCode) {
    this.deviceCode = deviceCode;
  }

  public void setGrade(final GradeEnum grade) {
    this.grade = grade;
  }

  public void setChannel(final String channel) {
    this.channel = channel;
  }

  /**
   * Two requests are equal only when all seven fields match, with null matching only null.
   * Requests that differ only in accessToken are unequal, so the token is part of what hash-based
   * collections treat as the key.
   */
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof MobileReq)) return false;
    final MobileReq other = (MobileReq) o;
    // The other object's canEqual must accept this class. A subclass that overrides canEqual can
    // refuse equality with a plain MobileReq in both directions, which keeps the relation
    // symmetric.
    if (!other.canEqual(this)) return false;
    final Object this$accessToken = this.getAccessToken();
    final Object other$accessToken = other.getAccessToken();
    if (this$accessToken == null ? other$accessToken != null : !this$accessToken.equals(other$accessToken)) return false;
    final Object this$userOpenId = this.getUserOpenId();
    final Object other$userOpenId = other.getUserOpenId();
    if (this$userOpenId == null ? other$userOpenId != null : !this$userOpenId.equals(other$userOpenId)) return false;
    final Object this$deviceOpenId = this.getDeviceOpenId();
    final Object other$deviceOpenId = other.getDeviceOpenId();
    if (this$deviceOpenId == null ? other$deviceOpenId != null : !this$deviceOpenId.equals(other$deviceOpenId)) return false;
    final Object this$packageName = this.getPackageName();
    final Object other$packageName = other.getPackageName();
    if (this$packageName == null ? other$packageName != null : !this$packageName.equals(other$packageName)) return false;
    final Object this$deviceCode = this.getDeviceCode();
    final Object other$deviceCode = other.getDeviceCode();
    if (this$deviceCode == null ? other$deviceCode != null : !this$deviceCode.equals(other$deviceCode)) return false;
    final Object this$grade = this.getGrade();
    final Object other$grade = other.getGrade();
    if (this$grade == null ? other$grade != null : !this$grade.equals(other$grade)) return false;
    final Object this$channel = this.getChannel();
    final Object other$channel = other.getChannel();
    if (this$channel == null ? other$channel != null : !this$channel.equals(other$channel)) return false;
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof MobileReq;
  }

  /**
   * Uses the 59 multiplier, with 43 standing in for a null field. With every field null the result
   * runs 1, then 102, then 6061 after two fields, and later steps wrap around int. grade is an
   * enum with an identity-based hash, so a request that has a grade may hash differently in
   * another JVM run.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $accessToken = this.getAccessToken();
    result = result * PRIME + ($accessToken == null ? 43 : $accessToken.hashCode());
    final Object $userOpenId = this.getUserOpenId();
    result = result * PRIME + ($userOpenId == null ? 43 : $userOpenId.hashCode());
    final Object $deviceOpenId = this.getDeviceOpenId();
    result = result * PRIME + ($deviceOpenId == null ? 43 : $deviceOpenId.hashCode());
    final Object $packageName = this.getPackageName();
    result = result * PRIME + ($packageName == null ? 43 : $packageName.hashCode());
    final Object $deviceCode = this.getDeviceCode();
    result = result * PRIME + ($deviceCode == null ? 43 : $deviceCode.hashCode());
    final Object $grade = this.getGrade();
    result = result * PRIME + ($grade == null ? 43 : $grade.hashCode());
    final Object $channel = this.getChannel();
    result = result * PRIME + ($channel == null ? 43 : $channel.hashCode());
    return result;
  }

  /**
   * Lists all seven fields as name=value in declaration order. The access token is printed as it
   * is, so this text carries it wherever it gets written.
   */
  public String toString() {
    return "MobileReq(accessToken=" + this.getAccessToken() + ", userOpenId=" + this.getUserOpenId() + ", deviceOpenId=" + this.getDeviceOpenId() + ", packageName=" + this.getPackageName() + ", deviceCode=" + this.getDeviceCode() + ", grade=" + this.getGrade() + ", channel=" + this.getChannel() + ")";
  }
}
