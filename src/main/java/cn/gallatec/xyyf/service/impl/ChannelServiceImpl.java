/*
 * Channel lookups and admin edits. list returns every channel unfiltered, and findByCode accepts a
 * channel only when it exists and is NORMAL. listPage pages channels with name substring matching,
 * and update writes a channel by id.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ChannelRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ChannelService;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChannelServiceImpl implements ChannelService {

    @Autowired
    private ChannelRepository channelRepository;

    @Override
    public ApiResult<List<Channel>> list() {
        // All rows regardless of status, unlike findByCode.
        return ApiResult.ok(channelRepository.findAll());
    }

    @Override
    public ApiResult<Channel> findByCode(String code) {
        Channel channel = channelRepository.findByCode(code);
        // A missing channel and a non-NORMAL one both give NO_CHANNEL, so callers cannot tell them
        // apart.
        if (Objects.isNull(channel) || channel.getStatus() != BaseStatusEnum.NORMAL) {
            return ApiResult.error(ApiCode.NO_CHANNEL);
        }
        return ApiResult.ok(channel);
    }

    @Override
    public ApiResult listPage(Channel channel, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(channel)) {
            channel = new Channel();
        }
        // A non-blank name becomes "%name%" for substring matching, mutating the caller's filter.
        if (StringUtils.isNotBlank(channel.getName())) {
            channel.setName("%" + channel.getName() + "%");
        }
        long count = channelRepository.count(channel);
        // OnePage derives the offset and page size for find.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // No matches returns the empty page without a row query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // No sort is passed, so row order is whatever the repository's find yields.
        onePage.setList(channelRepository.find(channel, onePage.getStart(), onePage.getPageSize()));
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult update(Channel channel) {
        // Update requires an id; otherwise PARAMETER_ERROR and no write.
        if (Objects.isNull(channel) || Objects.isNull(channel.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        channelRepository.update(channel);
        return ApiResult.ok(channel);
    }
}
