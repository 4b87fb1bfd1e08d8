/*
 * Declares marking the start and end of a study session, each returning the typed log.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberStudyTimeLog;
import cn.gallatec.xyyf.result.ApiResult;

public interface MemberStudyTimeService {
  ApiResult<MemberStudyTimeLog> join(MemberStudyTimeLog memberStudyTimeLog);

  ApiResult<MemberStudyTimeLog> end(MemberStudyTimeLog memberStudyTimeLog);

}
