/*
 * Returns a member's daily learning report after checking that the uid belongs to a known member.
 * It uses the ApiResult and ApiCode types from the baidu result package, not the ones the other
 * services here use.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.repository.MemberReportRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.result.baidu.ApiCode;
import cn.gallatec.xyyf.result.baidu.ApiResult;
import cn.gallatec.xyyf.service.DailyReportService;
import cn.gallatec.xyyf.vo.DailyReportReqVO;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DailyReportServiceImpl implements DailyReportService {

    @Autowired
    private MemberRepository memberRepository;

    @Autowired
    private MemberReportRepository memberReportRepository;

    /**
     * 当天的学习报告；Authorization 即用户 uid
     */
    @Override
    public ApiResult getDailyReport(String uid, DailyReportReqVO vo) {
        // An unknown uid is rejected with NO_UID before the report query runs.
        Member member = memberRepository.getByUid(uid);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        return ApiResult.ok(memberReportRepository.getMemberDailyReport(uid));
    }
}
