package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.AuthVO;

/**
 * Service for user access rights, looked up per user and per payment type.
 */
public interface AuthService {

  /**
   * 获取用户和支付方式下的最新有效权限
   *
   * @param uid
   * @param payTypeEnum
   * @return
   */
  ApiResult<AuthVO> getAuth(String uid, PayTypeEnum payTypeEnum);

  /**
   * 获取所有的有效权限
   *
   * @param uid
   * @return
   */
  ApiResult getAllAuth(String uid);

  /**
   * Grants a free VIP right to the user; isGive reports on this grant for the same uid.
   */
  ApiResult giveFreeVip(String uid);

  ApiResult isGive(String uid);
}
