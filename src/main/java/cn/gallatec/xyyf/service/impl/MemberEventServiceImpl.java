/*
 * Builds a member event entity from the request by copying matching properties, adds the action's
 * display name and today's date stamps, and returns the saved entity inside an ApiResult.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberEvent;
import cn.gallatec.xyyf.repository.MemberEventRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberEventService;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.MemberEventReq;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberEventServiceImpl implements MemberEventService {

    @Autowired
    private MemberEventRepository memberEventRepository;

    @Override
    public ApiResult<MemberEvent> saveEvent(MemberEventReq memberEventReq) {
        MemberEvent memberEvent = new MemberEvent();
        BeanUtils.copyProperties(memberEventReq, memberEvent);
        // The action is optional; without one, actionName is not set here.
        if (memberEventReq.getAction() != null) {
            memberEvent.setActionName(memberEventReq.getAction().getActionName());
        }
        memberEvent.setDay(DateUtil.getDateStr());
        memberEvent.setGmtCreated(DateUtil.dateFormat());
        return ApiResult.ok(memberEventRepository.save(memberEvent));
    }
}
