/*
 * Serves admin endpoints under /cms/channel for reading channels as a full list or as a filtered
 * page, and for updating one. Each handler delegates to ChannelService and returns its result.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ChannelService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/channel")
public class CmsChannelController {

    @Autowired
    private ChannelService channelService;

    @GetMapping
    public ApiResult<List<Channel>> list() {
        return channelService.list();
    }

    @GetMapping("/page")
    public ApiResult listPage(Channel channel, Integer pageNo, Integer pageSize) {
        return channelService.listPage(channel, pageNo, pageSize);
    }

    @PutMapping
    public ApiResult update(@RequestBody Channel channel) {
        return channelService.update(channel);
    }

}
