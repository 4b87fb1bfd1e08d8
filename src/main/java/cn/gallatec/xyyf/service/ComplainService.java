package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Complain;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * Stores a complaint and returns the saved Complain inside ApiResult.
 */
public interface ComplainService {
  ApiResult<Complain> postComplain(Complain complain);
}
