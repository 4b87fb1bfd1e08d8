/*
 * Looks up a channel by the code in the URL path and returns the ChannelService result.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ChannelService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "渠道相关接口")
@RestController
@RequestMapping(value = "/channel")
public class ChannelController {

    @Autowired
    private ChannelService channelService;

    @ApiOperation(value = "根据code获取渠道信息", notes = "")
    @GetMapping(value = "{channelCode}")
    public ApiResult<Channel> channel(@PathVariable("channelCode") String channelCode, HttpServletRequest request){
        // getSession(true) creates an HTTP session for the caller if none exists yet, so the
        // response can carry a new session cookie. This happens before the lookup, and the session
        // object itself is not used here.
        request.getSession(true);
        return channelService.findByCode(channelCode);
    }
}
