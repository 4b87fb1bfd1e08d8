/*
 * Declares paging member exam results, paged lookup by request id, saving, updating, submitting a
 * request and question statistics.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.ExamMemberResult;
import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.result.ApiResult;

public interface ExamMemberResultService {
  ApiResult list(ExamMemberResult filter, Integer pageNum, Integer pageSize);

  ApiResult getByRequestId(ExamMemberResult filter, Integer pageNum, Integer pageSize);

  ApiResult update(ExamMemberResult examMemberResult);

  ApiResult save(ExamMemberResult examMemberResult);

  /**
   * Submission is keyed by the member uid and the request id string.
   */
  ApiResult submit(String uid, String requestId);

  /**
   * Statistics are filtered by a question sample, not a result sample.
   */
  ApiResult statistics(ExamQuestion filter, Integer pageNum, Integer pageSize);
}
