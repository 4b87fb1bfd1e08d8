/*
 * Maps one row of sync_auth_log through JPA with Lombok accessors; Hibernate writes only non-null
 * columns on insert and only changed columns on update.
 */
package cn.gallatec.xyyf.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 同步商品授权日志
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "sync_auth_log")
@Data
public class SyncAuthLog implements Serializable {

  /**
   * The id has no generator and must be assigned before persisting.
   */
  @Id
  private Long id;

  @Column(name = "skill_uid")
  private String skillUid;

  @Column(name = "mobile_no")
  private String mobileNo;

  @Column(name = "skill_pid")
  private String skillPid;

  @Column(name = "skill_order_id")
  private String skillOrderId;

  @Column(name = "target_pid")
  private String targetPid;

  private String status;

  private String feature;

  private String description;

  private String batch;

  @Column(name = "buy_time")
  private String buyTime;

  @Column(name = "target_uid")
  private String targetUid;

  /**
   * Both timestamps are kept as strings, so no date conversion happens when mapping.
   */
  @Column(name = "gmt_created")
  private String gmtCreated;

  @Column(name = "gmt_modified")
  private String gmtModified;

}
