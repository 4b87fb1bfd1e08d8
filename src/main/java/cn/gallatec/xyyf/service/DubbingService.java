/*
 * Declares one call that obtains a warrant id from a dubbing request.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.DubbingReqVO;

/**
 * 描述: 配音
 */
public interface DubbingService {
  ApiResult getWarrantId(DubbingReqVO reqVO);
}
