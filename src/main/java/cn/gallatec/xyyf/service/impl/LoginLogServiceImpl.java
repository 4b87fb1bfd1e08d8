/*
 * Records each login as its own row tagged with a day string, and derives sign-in data from the
 * distinct days a user has logged in. Day counts and streaks go through a set of day strings, so
 * several logins on one day count once. isSignIn only checks whether any row exists for today.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.LoginLog;
import cn.gallatec.xyyf.entity.MemberLoginLog;
import cn.gallatec.xyyf.repository.MemberLoginLogRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.LoginLogService;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.SignInVO;
import cn.gallatec.xyyf.vo.SignInfoVO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 登录日志；有登录记录的一天即为签到
 */
@Service
public class LoginLogServiceImpl implements LoginLogService {

    /**
     * The number of days in the sign-in window that signIn returns, ending today.
     */
    private static final int SIGN_INFO_DAYS = 7;

    @Autowired
    private MemberLoginLogRepository memberLoginLogRepository;

    @Override
    public ApiResult saveLoginLog(LoginLog loginLog) {
        MemberLoginLog memberLoginLog = new MemberLoginLog();
        memberLoginLog.setUid(loginLog.getUid());
        memberLoginLog.setChannel(loginLog.getChannel());
        memberLoginLog.setTimeAcc(loginLog.getTimeAcc());
        // The day string must be ISO yyyy-MM-dd, because signIn parses it with LocalDate.parse and
        // compares stored days with LocalDate.toString.
        memberLoginLog.setDay(DateUtil.getDateStr());
        return ApiResult.ok(memberLoginLogRepository.save(memberLoginLog));
    }

    @Override
    public ApiResult countByLoginDay(String uid) {
        return ApiResult.ok(loginDays(uid).size());
    }

    @Override
    public ApiResult signIn(String uid) {
        Set<String> days = loginDays(uid);
        LocalDate today = LocalDate.parse(DateUtil.getDateStr());
        List<SignInfoVO> signInfo = new ArrayList<>();
        // i runs from 6 down to 0, so the window is listed oldest first with today last.
        for (int i = SIGN_INFO_DAYS - 1; i >= 0; i--) {
            SignInfoVO info = new SignInfoVO();
            info.setDay(today.minusDays(i).toString());
            info.setSignIn(days.contains(info.getDay()));
            signInfo.add(info);
        }
        // A streak still counts when today has no login yet, because counting then starts from
        // yesterday. Logins yesterday and the day before give 2, and logins today, yesterday and
        // three days ago also give 2.
        LocalDate day = days.contains(today.toString()) ? today : today.minusDays(1);
        int continuousDay = 0;
        while (days.contains(day.minusDays(continuousDay).toString())) {
            continuousDay++;
        }
        SignInVO signInVO = new SignInVO();
        signInVO.setSignInfo(signInfo);
        signInVO.setContinuousDay(continuousDay);
        signInVO.setTodayIsSignIn(days.contains(today.toString()));
        return ApiResult.ok(signInVO);
    }

    @Override
    public ApiResult isSignIn(String uid) {
        return ApiResult.ok(!memberLoginLogRepository.findByDayAndUid(DateUtil.getDateStr(), uid).isEmpty());
    }

    private Set<String> loginDays(String uid) {
        MemberLoginLog condition = new MemberLoginLog();
        condition.setUid(uid);
        // Loads every login row for the uid and keeps only the distinct day strings.
        return memberLoginLogRepository.find(condition).stream().map(MemberLoginLog::getDay).collect(Collectors.toSet());
    }
}
