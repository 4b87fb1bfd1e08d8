/*
 * Accumulates daily online time per user, falling back to a device code when there is no uid. The
 * first report of a day is inserted, and later reports are added onto it.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberOnlineTime;
import cn.gallatec.xyyf.repository.MemberOnlineTimeRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberOnlineTimeService;
import cn.gallatec.xyyf.util.DateUtil;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberOnlineTimeServiceImpl implements MemberOnlineTimeService {

    @Autowired
    private MemberOnlineTimeRepository memberOnlineTimeRepository;

    /**
     * 按用户（无用户时按设备）累计当天在线时长
     */
    @Override
    public ApiResult addTimeAcc(MemberOnlineTime memberOnlineTime) {
        String uid = memberOnlineTime.getUid();
        String deviceCode = memberOnlineTime.getDeviceCode();
        // At least one identifier is required; when both are blank, the call returns a parameter
        // error.
        if (StringUtils.isAllBlank(uid, deviceCode)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        String day = DateUtil.getDateStr();
        // A present uid wins. Device lookups only match rows whose uid is null, so a device's
        // anonymous time is kept apart from a logged-in user's time.
        MemberOnlineTime dbTime = StringUtils.isNotBlank(uid) ? memberOnlineTimeRepository.findByUidAndDay(uid, day)
                : memberOnlineTimeRepository.findByDeviceCodeAndDayAndUidIsNull(deviceCode, day);
        if (Objects.isNull(dbTime)) {
            memberOnlineTime.setDay(day);
            return ApiResult.ok(memberOnlineTimeRepository.save(memberOnlineTime));
        }
        // Example: a stored 120 plus an incoming 30 becomes 150; the incoming object itself is not
        // saved.
        dbTime.setTimeAcc(dbTime.getTimeAcc() + memberOnlineTime.getTimeAcc());
        memberOnlineTimeRepository.update(dbTime);
        return ApiResult.ok(dbTime);
    }
}
