/*
 * Awards a member's daily points at most once per calendar day. It checks for a record for today,
 * adjusts the user's points through the user repository, stores today's record, and then saves the
 * supplied integral log stamped with the uid and the current time.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.IntegralLog;
import cn.gallatec.xyyf.entity.MemberIntegralRecord;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.IntegralLogRepository;
import cn.gallatec.xyyf.repository.MemberIntegralRecordRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberIntegralRecordService;
import cn.gallatec.xyyf.util.DateUtil;

import java.util.Date;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberIntegralRecordServiceImpl implements MemberIntegralRecordService {

    @Autowired
    private MemberIntegralRecordRepository memberIntegralRecordRepository;
    @Autowired
    private IntegralLogRepository integralLogRepository;
    @Autowired
    private UserRepo userRepo;

    /**
     * 每天只加一次积分
     */
    @Override
    public ApiResult saveIntegralRecord(String uid, IntegralLog integralLog) {
        String day = DateUtil.getDateStr();
        // A second call on the same day returns RECORD_EXIST and changes nothing.
        if (Objects.nonNull(memberIntegralRecordRepository.findByUidAndDay(uid, day))) {
            return ApiResult.error(ApiCode.RECORD_EXIST);
        }
        // Points are added before the day record is written, so the day record is only stored once
        // this call has returned.
        userRepo.operationIntegral(uid, 0, 1, integralLog.getTitle(), integralLog.getCount());

        MemberIntegralRecord record = new MemberIntegralRecord();
        record.setUid(uid);
        record.setDay(day);
        record = memberIntegralRecordRepository.save(record);

        // The caller's log object is mutated and then saved.
        integralLog.setUid(uid);
        integralLog.setGmtCreated(new Date());
        integralLogRepository.save(integralLog);
        return ApiResult.ok(record);
    }
}
