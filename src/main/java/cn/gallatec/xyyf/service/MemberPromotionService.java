package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * 判断推广用户是否是新用户，并 将推广者id 放入
 */
public interface MemberPromotionService {

    /**
     * The uses pass the promoter id as upromotionId, and savePromotion takes a uid.
     */
    ApiResult usePromotion(String upromotionId);

    ApiResult savePromotion(String uId);
}
