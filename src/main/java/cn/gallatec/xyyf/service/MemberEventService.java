/*
 * Declares saving a member event from a request, returning the typed event.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberEvent;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.MemberEventReq;

public interface MemberEventService {
  ApiResult<MemberEvent> saveEvent(MemberEventReq memberEventReq);

}
