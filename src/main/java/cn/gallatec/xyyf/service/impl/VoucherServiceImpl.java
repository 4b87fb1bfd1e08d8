/*
 * Looks up vouchers by code and hands them out to members. obtain returns, in one view, the
 * member's successfully paid order for product 10011 and the member's voucher for the code, either
 * of which may be absent. giveVoucher reuses a member's voucher while it is unexpired and NORMAL.
 * Otherwise it creates a new one priced from the voucher template, with an end time derived from
 * the template's duration in hours.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberVoucher;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.entity.Voucher;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.repository.MemberVoucherRepository;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.repository.VoucherRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.VoucherService;
import cn.gallatec.xyyf.vo.MemberVoucherVO;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherServiceImpl implements VoucherService {
    private static final Logger log = LoggerFactory.getLogger(VoucherServiceImpl.class);

    @Autowired
    private VoucherRepository voucherRepository;

    @Autowired
    private MemberVoucherRepository memberVoucherRepository;

    @Autowired
    private OrderInfoRepository orderInfoRepository;

    @Override
    public ApiResult<Voucher> findByCode(String code) {
        // There is no null check, so the voucher is wrapped in ok whether or not it was found.
        Voucher voucher = voucherRepository.findByCode(code);
        return ApiResult.ok(voucher);
    }

    @Override
    public ApiResult<MemberVoucherVO> obtain(String code, String uid) {
        OrderInfo orderInfo = orderInfoRepository.findByUidAndProductIdAndPayStatus(uid, 10011L, PayStatusEnum.SUCCESS);
        MemberVoucher memberVoucher = memberVoucherRepository.findByCodeAndUid(code, uid);
        log.info("obtain param : uid = {},code = {}", uid, code);
        log.info("obtain voucher : uid = {},memberVoucher = {}", uid, JSON.toJSONString(memberVoucher));
        MemberVoucherVO memberVoucherVO = new MemberVoucherVO();
        memberVoucherVO.setOrderInfo(orderInfo);
        memberVoucherVO.setVoucher(memberVoucher);
        // Both parts are wrapped in ok even when null; the caller decides what a missing order or
        // voucher means.
        return ApiResult.ok(memberVoucherVO);
    }

    @Override
    public ApiResult<MemberVoucher> giveVoucher(String code, String uid) {
        Voucher voucher = voucherRepository.findByCode(code);
        if (Objects.isNull(voucher)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        MemberVoucher memberVoucher = memberVoucherRepository.findByCodeAndUid(code, uid);
        log.info("give voucher info : {}", JSON.toJSONString(memberVoucher));
        // A new voucher is issued when none exists, when now is at or past its end time, or when
        // its status is not NORMAL; otherwise the existing one is returned unchanged.
        if (Objects.isNull(memberVoucher)
                || !new Date().before(memberVoucher.getEndTime())
                || !Objects.equals(BaseStatusEnum.NORMAL, memberVoucher.getStatus())) {

            // The replacement is saved as a new row and the old row is left in place; status is
            // not set here.
            memberVoucher = new MemberVoucher();
            memberVoucher.setCode(code);
            memberVoucher.setUid(uid);
            memberVoucher.setPrice(voucher.getPrice());
            // Duration is read as hours: a duration of 24 gives 24 * 3,600,000 = 86,400,000 ms, so
            // the voucher ends one day after now.
            memberVoucher.setEndTime(new Date(System.currentTimeMillis() + voucher.getDuration() * 1000L * 60 * 60));
            memberVoucherRepository.save(memberVoucher);
        }

        return ApiResult.ok(memberVoucher);
    }
}
