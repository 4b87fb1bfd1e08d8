/*
 * Declares channel listing, lookup by code, filtered paging and updating.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

public interface ChannelService {

    ApiResult<List<Channel>> list();


    /**
     * The typed result carries the single channel matched by its code.
     */
    ApiResult<Channel> findByCode(String code);

    ApiResult listPage(Channel filter, Integer pageNum, Integer pageSize);

    ApiResult update(Channel channel);
}
