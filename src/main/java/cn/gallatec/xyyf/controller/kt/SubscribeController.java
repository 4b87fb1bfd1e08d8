/*
 * Lets a member reserve a race under /kt/subscribe: the posted Subscribe is stamped with the uid
 * from the required header and passed to SubscribeService, whose ApiResult is returned unchanged.
 */
package cn.gallatec.xyyf.controller.kt;

import cn.gallatec.xyyf.entity.kt.Subscribe;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.kt.SubscribeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>赛事预约Controller</p>
 *
 */
@Api(tags = "预约相关接口")
@RestController
@RequestMapping("/kt/subscribe")
public class SubscribeController {

    /**
     * Only collaborator; receives the stamped reservation.
     */
    @Autowired
    private SubscribeService subscribeService;

    /**
     * <p>保存预约的赛事</p>
     * @param subscribe
     * @return
     */
    @ApiOperation(value = "赛事预约", notes = "预约赛事")
    @PostMapping
    public ApiResult<Subscribe> save(@RequestHeader("uid") String uid, @RequestBody Subscribe subscribe) {
        // Replaces any uid in the body so the reservation is always recorded for the header
        // identity.
        subscribe.setUid(uid);
        return subscribeService.save(subscribe);
    }
}
