/*
 * Two promotion endpoints keyed by the uid header: a GET asks MemberPromotionService whether the
 * user may use the promotion, and a POST claims it. Neither handler checks anything itself.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberPromotionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "用户促销相关接口")
@RestController
@RequestMapping("/member/promotion")
public class MemberPromotionController {

    @Autowired
    private MemberPromotionService memberPromotionService;

    /**
     * Only queries; any ordering between checking and claiming is left to the service.
     */
    @ApiOperation(value = "获取用户是否拥有促销资格", notes = "")
    @GetMapping
    public ApiResult usePromotion(@RequestHeader("uid")String uid) {
        return memberPromotionService.usePromotion(uid);
    }

    /**
     * Claims the promotion for the header's uid; the request carries no body, so the uid is the
     * only input.
     */
    @ApiOperation(value = "领取促销", notes = "")
    @PostMapping
    public ApiResult promotion(@RequestHeader("uid")String uid) {
        return memberPromotionService.savePromotion(uid);
    }
}
