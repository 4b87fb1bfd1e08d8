/*
 * Declares accumulating a member's online time from a MemberOnlineTime record.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberOnlineTime;
import cn.gallatec.xyyf.result.ApiResult;

public interface MemberOnlineTimeService {
  ApiResult addTimeAcc(MemberOnlineTime memberOnlineTime);
}
