/*
 * Declares saving login logs, counting a user's login days, and signing in or checking sign-in
 * status.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.LoginLog;
import cn.gallatec.xyyf.result.ApiResult;

public interface LoginLogService {

  ApiResult saveLoginLog(LoginLog loginLog);

  ApiResult countByLoginDay(String uid);

  ApiResult signIn(String uid);

  ApiResult isSignIn(String uid);
}
