/*
 * Declares reading a user's history and recording history for course wares or topic relations.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import cn.gallatec.xyyf.result.ApiResult;

public interface MemberHistoryService {
  ApiResult getHistoryByUid(String uid);

  /**
   * Both save methods return nothing, so callers get no ApiResult to check.
   */
  void saveCourseMemberHistory(String uid,CategoryCourseWare categoryCourseWare);

  void saveTopicMemberHistory(String uid,NCategoryTopicRelation topicRelation);

}
