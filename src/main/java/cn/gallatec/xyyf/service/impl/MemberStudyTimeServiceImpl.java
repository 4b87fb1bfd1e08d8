/*
 * Tracks time spent in a course session through two calls made in order: join stamps the day and
 * join time and saves a new log, and end later finds that log by id, sets the end time and stores
 * the elapsed seconds.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberStudyTimeLog;
import cn.gallatec.xyyf.repository.MemberStudyTimeLogRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberStudyTimeService;
import cn.gallatec.xyyf.util.DateUtil;

import java.util.Date;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberStudyTimeServiceImpl implements MemberStudyTimeService {
    @Autowired
    private MemberStudyTimeLogRepository memberStudyTimeLogRepository;

    /**
     * 记录创建（课程加入时的记录）
     *
     * @param memberStudyTimeLog
     * @return MemberStudyTimeLog
     */
    @Override
    public ApiResult<MemberStudyTimeLog> join(MemberStudyTimeLog memberStudyTimeLog) {
        // The caller's object is completed and saved, and the result of save is returned; its id
        // is what end looks up later.
        memberStudyTimeLog.setDay(DateUtil.getDateStr());
        memberStudyTimeLog.setJoinTime(new Date());
        memberStudyTimeLog = memberStudyTimeLogRepository.save(memberStudyTimeLog);
        return ApiResult.ok(memberStudyTimeLog);
    }

    /**
     * 记录更新（包含结束时间的更新与学习时长的更新）
     *
     * @param memberStudyTimeLog
     * @return
     */
    @Override
    public ApiResult<MemberStudyTimeLog> end(MemberStudyTimeLog memberStudyTimeLog) {
        // Only the id of the argument is used; every other value comes from the stored row.
        MemberStudyTimeLog dbLog = memberStudyTimeLogRepository.find(memberStudyTimeLog.getId());
        if (Objects.isNull(dbLog)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        Date now = new Date();
        dbLog.setEndTime(now);
        Date joinTime = dbLog.getJoinTime();
        //获取毫秒的差值
        long diff = now.getTime() - joinTime.getTime();
        //取秒
        dbLog.setStudyTime((int) (diff / 1000));
        // Calling end again recomputes endTime and studyTime from the original join time.
        memberStudyTimeLogRepository.update(dbLog);
        return ApiResult.ok(dbLog);
    }
}
