/*
 * Generates batches of four-character redemption codes and redeems them for users. batchSave
 * collects the requested number of distinct codes, each checked against stored codes as it is
 * generated, and saves them in one call. exchange looks the code up and requires it to still be
 * NORMAL. It then grants the user its addDays through AuthRepo, and only after a successful grant
 * marks it ABNORMAL with the redeeming uid.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.RedemptionCode;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.repo.AuthRepo;
import cn.gallatec.xyyf.repository.RedemptionCodeRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.RedemptionCodeService;
import cn.gallatec.xyyf.vo.RedemptionCodeReq;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RedemptionCodeServiceImpl implements RedemptionCodeService {

    @Autowired
    private RedemptionCodeRepository redemptionCodeRepository;
    @Autowired
    private AuthRepo authRepo;

    @Override
    public ApiResult batchSave(RedemptionCodeReq redemptionCodeReq) {
        // Count and addDays are required; batchNumber may be null and is copied onto every code as
        // is.
        if (Objects.isNull(redemptionCodeReq.getCount()) || Objects.isNull(redemptionCodeReq.getAddDays())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The set rejects duplicates within this batch, because getRandomStr only checks codes
        // already stored, not ones generated earlier in this loop.
        Set<String> codes = new HashSet<>();
        List<RedemptionCode> list = new ArrayList<>();
        // Loops until exactly count codes are collected; a count of zero or less skips the loop
        // and an empty list is saved.
        while (list.size() < redemptionCodeReq.getCount()) {
            String code = getRandomStr();
            if (codes.add(code)) {
                RedemptionCode redemptionCode = new RedemptionCode();
                redemptionCode.setCode(code);
                redemptionCode.setAddDays(redemptionCodeReq.getAddDays());
                redemptionCode.setBatchNumber(redemptionCodeReq.getBatchNumber());
                list.add(redemptionCode);
            }
        }
        return ApiResult.ok(redemptionCodeRepository.save(list));
    }

    @Override
    public ApiResult exchange(String uid, String code) {
        // Two lookups tell an unknown code (REDEMPTON_CODE_ERROR) apart from one that exists but
        // is no longer NORMAL (REDEMPTON_CODE_USED).
        if (Objects.isNull(redemptionCodeRepository.findByCode(code))) {
            return ApiResult.error(ApiCode.REDEMPTON_CODE_ERROR);
        }
        RedemptionCode redemptionCode = redemptionCodeRepository.findByCodeAndStatus(code, BaseStatusEnum.NORMAL);
        if (Objects.isNull(redemptionCode)) {
            return ApiResult.error(ApiCode.REDEMPTON_CODE_USED);
        }
        // The grant happens first; a null or unsuccessful result returns OPERATION_FAIL and leaves
        // the code NORMAL, so it can be redeemed again later.
        ApiResult result = authRepo.grant(uid, "兑换码兑换", redemptionCode.getAddDays());
        if (Objects.isNull(result) || !result.getSuccess()) {
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
        // Setting ABNORMAL is what makes the findByCodeAndStatus lookup above return null on any
        // later exchange of this code.
        redemptionCode.setStatus(BaseStatusEnum.ABNORMAL);
        redemptionCode.setUid(uid);
        redemptionCode.setGmtModified(new Date());
        redemptionCodeRepository.update(redemptionCode);
        return ApiResult.ok(redemptionCode);
    }

    /**
     * 4位兑换码，已存在则重新生成
     */
    private String getRandomStr() {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // The bound 36 equals the length of str, so every lowercase letter and digit is
            // reachable, giving 36^4 = 1,679,616 possible codes.
            sb.append(str.charAt(random.nextInt(36)));
        }
        // A code already stored triggers a fresh attempt by recursion, so the expected number of
        // retries grows as stored codes fill that space.
        if (redemptionCodeRepository.findByCode(sb.toString()) != null) {
            return getRandomStr();
        }
        return sb.toString();
    }
}
