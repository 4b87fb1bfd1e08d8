/*
 * Reads and records a member's promotion claim, and keeps a single claim per uid by looking it up
 * before inserting.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberPromotion;
import cn.gallatec.xyyf.repository.MemberPromotionRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberPromotionService;
import cn.gallatec.xyyf.vo.MemberPromotionVO;

import java.util.Date;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberPromotionServiceImpl implements MemberPromotionService {

    @Autowired
    private MemberPromotionRepository memberPromotionRepository;

    @Override
    public ApiResult usePromotion(String uid) {
        MemberPromotionVO memberPromotionVO = new MemberPromotionVO();
        // The VO wraps the stored claim as found; no existence check happens here.
        memberPromotionVO.setPromotion(memberPromotionRepository.findByUid(uid));
        return ApiResult.ok(memberPromotionVO);
    }

    /**
     * 领取促销：每个用户只记录第一次领取
     */
    @Override
    public ApiResult savePromotion(String uid) {
        MemberPromotion promotion = memberPromotionRepository.findByUid(uid);
        // Repeated calls return the existing row unchanged, so gmtCreated keeps the first claim
        // time.
        if (Objects.isNull(promotion)) {
            promotion = new MemberPromotion();
            promotion.setUid(uid);
            promotion.setGmtCreated(new Date());
            // The saved entity replaces the local one, so the response carries what the repository
            // returned.
            promotion = memberPromotionRepository.save(promotion);
        }
        return ApiResult.ok(promotion);
    }
}
