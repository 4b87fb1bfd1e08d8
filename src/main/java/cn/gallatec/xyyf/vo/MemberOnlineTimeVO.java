/*
 * Bundles a day label with an online-time record and an event-statistics record in one
 * serializable object.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.MemberEventStatistics;
import cn.gallatec.xyyf.entity.MemberOnlineTime;
import lombok.Data;

import java.io.Serializable;

@Data
public class MemberOnlineTimeVO implements Serializable {

  private String day;

  private MemberOnlineTime memberOnlineTime;

  private MemberEventStatistics memberEventStatistics;
}
