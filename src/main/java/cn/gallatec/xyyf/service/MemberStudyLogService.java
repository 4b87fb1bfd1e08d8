/*
 * Declares recording a study log for a user, course and lesson.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

public interface MemberStudyLogService {
  ApiResult recordStudyLog(String uid, Long courseId, Long lessonId);
}
