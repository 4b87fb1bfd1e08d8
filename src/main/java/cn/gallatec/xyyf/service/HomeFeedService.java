/*
 * Declares home feed administration: paging, saving and updating feeds and their resources, plus
 * pushing a feed by id.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.HomeFeed;
import cn.gallatec.xyyf.entity.HomeFeedResource;
import cn.gallatec.xyyf.result.ApiResult;

public interface HomeFeedService {

    ApiResult push(Long id);

    ApiResult list(HomeFeed homeFeed, Integer pageNum, Integer pageSize);

    ApiResult update(HomeFeed homeFeed);

    ApiResult save(HomeFeed homeFeed);

    /**
     * Resources are paged with their own sample filter, separate from the feed paging.
     */
    ApiResult resourceList(HomeFeedResource homeFeedResource,Integer pageNum,Integer pageSize);

    ApiResult saveResource(HomeFeedResource homeFeedResource);

    ApiResult updateResource(HomeFeedResource homeFeedResource);

}
