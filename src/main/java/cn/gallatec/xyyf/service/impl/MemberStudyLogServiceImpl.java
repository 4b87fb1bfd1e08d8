/*
 * Keeps one study-log row per user and course that remembers the last lesson opened:
 * recordStudyLog inserts the row on the first visit and afterwards overwrites its lesson id and
 * modification time.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberStudyLog;
import cn.gallatec.xyyf.repository.MemberStudyLogRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberStudyLogService;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberStudyLogServiceImpl implements MemberStudyLogService {

    private static final Logger log = LoggerFactory.getLogger(MemberStudyLogServiceImpl.class);

    @Autowired
    MemberStudyLogRepository memberStudyLogRepository;

    @Override
    public ApiResult recordStudyLog(String uid, Long courseId, Long lessonId) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }

        // 添加或者修改该用户在该课程下的学习记录
        try {
            // Lookup is by uid and course only, so opening another lesson in the same course
            // replaces the stored lessonId instead of adding a row.
            MemberStudyLog memberStudyLog = memberStudyLogRepository.getByUidAndCourseId(uid, courseId);
            if (memberStudyLog == null) {
                MemberStudyLog saveMemberStudyLog = new MemberStudyLog();
                saveMemberStudyLog.setCourseId(courseId);
                saveMemberStudyLog.setLessonId(lessonId);
                saveMemberStudyLog.setUid(uid);
                memberStudyLogRepository.save(saveMemberStudyLog);
            } else {
                memberStudyLog.setLessonId(lessonId);
                // Only the update path sets gmtModified here; a new row gets no explicit value
                // from this method.
                memberStudyLog.setGmtModified(new Date());
                memberStudyLogRepository.update(memberStudyLog);
            }
        } catch (Exception e) {
            log.error("学习记录添加/修改失败，{}", e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        return ApiResult.ok();
    }
}
