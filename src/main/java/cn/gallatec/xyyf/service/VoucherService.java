/*
 * Declares voucher calls keyed by code: look a voucher up, let a user obtain it as a member
 * voucher, or give it to a user.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberVoucher;
import cn.gallatec.xyyf.entity.Voucher;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.MemberVoucherVO;

/**
 * 抵用券
 */
public interface VoucherService {
    ApiResult<Voucher> findByCode(String code);
    ApiResult<MemberVoucherVO> obtain(String code, String uid);
    ApiResult<MemberVoucher> giveVoucher(String code, String uid);
}
