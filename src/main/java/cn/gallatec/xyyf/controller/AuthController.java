/*
 * Exposes the user permission endpoints under /auth. Each one reads the caller's uid from the
 * required uid header and forwards it to AuthService, whose result is returned unchanged.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.AuthService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "用户权限相关接口")
@RequestMapping("/auth")
@RestController
public class AuthController {

    @Autowired
    AuthService authService;


    /**
     * payType is bound from a query parameter by enum constant name. When it is absent the YEAR
     * type is used, so GET /auth with no parameter checks the yearly permission.
     */
    @ApiOperation(value = "根据uid和购买类型获取用户权限", notes = "")
    @GetMapping
    public ApiResult auth(@RequestHeader("uid") String uid,PayTypeEnum payType){
        if (Objects.isNull(payType)){
            payType = PayTypeEnum.YEAR;
        }
        return authService.getAuth(uid,payType);
    }

    @ApiOperation(value = "根据uid获取用户所有权限" , notes = "")
    @GetMapping("/all")
    public ApiResult auth(@RequestHeader("uid") String uid){
        return authService.getAllAuth(uid);
    }

    /**
     * GET and POST share the /give path: GET asks whether the free VIP was already given, and POST
     * grants it.
     */
    @ApiOperation(value = "根据uid获取是否已赠送VIP",notes = "")
    @GetMapping("/give")
    public ApiResult isGive(@RequestHeader("uid") String uid){
        return authService.isGive(uid);
    }

    @ApiOperation(value = "赠送新用户注册会员", notes = "")
    @PostMapping("/give")
    public ApiResult give(@RequestHeader("uid") String uid){
        return authService.giveFreeVip(uid);
    }


}
