/*
 * Handles vouchers by code under /voucher: it looks one up, checks whether the caller already
 * holds it, and claims it. The caller is identified by the uid header, and each call returns the
 * voucher service's typed result directly.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.MemberVoucher;
import cn.gallatec.xyyf.entity.Voucher;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.VoucherService;
import cn.gallatec.xyyf.vo.MemberVoucherVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "抵用券相关接口")
@RestController
@RequestMapping("/voucher")
public class VoucherController {

  @Autowired
  private VoucherService voucherService;

  @ApiOperation(value = "获取抵用券", notes = "根据code获取抵用券信息")
  @GetMapping
  public ApiResult<Voucher> info(String code){
    return voucherService.findByCode(code);
  }

  @ApiOperation(value = "用户是否已获取抵用券", notes = "查询用户是否已获取抵用券")
  @GetMapping("/obtain")
  public ApiResult<MemberVoucherVO> obtain(@RequestHeader("uid") String uid,String code){
    // The service takes the code before the uid, the reverse of this method's parameter order.
    return voucherService.obtain(code,uid);
  }

  @ApiOperation(value = "领取抵用券", notes = "用户领取抵用券")
  @PostMapping
  public ApiResult<MemberVoucher> give(@RequestHeader("uid") String uid,@RequestBody Voucher voucher){
    // Only the code is read from the posted voucher; its other fields are ignored.
    return voucherService.giveVoucher(voucher.getCode(), uid);
  }
}
