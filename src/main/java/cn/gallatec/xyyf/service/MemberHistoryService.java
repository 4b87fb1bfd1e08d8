package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * Member history; the save methods return nothing, unlike getHistoryByUid.
 */
public interface MemberHistoryService {
  ApiResult getHistoryByUid(String uid);

  void saveCourseMemberHistory(String uid,CategoryCourseWare categoryCourseWare);

  /**
   * The parameter named categoryCourseWare is in fact an NCategoryTopicRelation.
   */
  void saveTopicMemberHistory(String uid,NCategoryTopicRelation categoryCourseWare);

}
