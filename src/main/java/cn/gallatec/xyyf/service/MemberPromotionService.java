/*
 * Declares using and saving promotion state, each keyed only by the user uid.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * 判断推广用户是否是新用户，并 将推广者id 放入
 */
public interface MemberPromotionService {

    ApiResult usePromotion(String uid);

    ApiResult savePromotion(String uid);
}
