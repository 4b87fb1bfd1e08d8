/*
 * Exposes the redemption-code endpoints: a POST that bulk-creates codes from one request object,
 * and a GET that redeems a single code for the caller. Both delegate straight to the redemption
 * code service and return its result unchanged.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.RedemptionCodeService;
import cn.gallatec.xyyf.vo.RedemptionCodeReq;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "兑换码接口")
@RequestMapping("/redemptionCode")
@RestController
public class RedemptionCodeController {

  @Autowired
  RedemptionCodeService redemptionCodeService;

  @ApiOperation(value = "批量添加", notes = "批量添加")
  @PostMapping()
  public ApiResult batchSave(@RequestBody RedemptionCodeReq redemptionCodeReq){
    return redemptionCodeService.batchSave(redemptionCodeReq);
  }

  @ApiOperation(value = "激活码兑换",notes = "激活码兑换")
  @GetMapping("/exchange")
  public ApiResult exchange(@RequestHeader("uid") String uid,String code){
    return redemptionCodeService.exchange(uid,code);
  }
}
