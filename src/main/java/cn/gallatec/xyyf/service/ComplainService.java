package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Complain;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * Stores a complaint; the ApiResult it returns carries no data.
 */
public interface ComplainService {
  ApiResult<Complain> postComplain(Complain complain);
}
