/*
 * Login and sign-in endpoints under /loginLog: record a login, count login days, read sign-in
 * details and check today's sign-in status. Each is keyed by the uid header and delegated to
 * LoginLogService.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.LoginLog;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.LoginLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "用户登录日志接口")
@RestController
@RequestMapping("/loginLog")
public class LoginLogController {

    @Autowired
    LoginLogService loginLogService;

    @ApiOperation(value = "用户登录日志",notes = "用户登录日志接口")
    @PostMapping
    public ApiResult save(@RequestHeader(name = "uid") String uid,LoginLog loginLog){
        // LoginLog has no @RequestBody, so its fields bind from query or form parameters rather
        // than JSON; setUid then replaces any uid parameter with the header value.
        loginLog.setUid(uid);
        return loginLogService.saveLoginLog(loginLog);
    }
    /**
     * The plain GET on /loginLog returns the login-day count from countByLoginDay for the calling
     * user.
     */
    @GetMapping
    public ApiResult loginDay(@RequestHeader(name = "uid") String uid) {
        return loginLogService.countByLoginDay(uid);
    }



    @ApiOperation(value = "获取签到信息",notes = "获取签到信息接口")
    @GetMapping("/signIn")
    public ApiResult signIn(@RequestHeader(name = "uid") String uid) {
        return loginLogService.signIn(uid);
    }



    @ApiOperation(value = "今日是否签到",notes = "今日是否签到接口")
    @GetMapping("/isSignIn")
    public ApiResult isSignIn(@RequestHeader(name = "uid") String uid) {
        return loginLogService.isSignIn(uid);
    }

}
