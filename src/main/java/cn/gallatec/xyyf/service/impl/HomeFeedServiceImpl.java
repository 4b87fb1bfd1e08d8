/*
 * Manages home feed items and their resources: paged listing with an optional fuzzy title filter,
 * create and update, and pushing a feed item out as an announcement message. Both listing methods
 * count first and query a page only when the count is non-zero, so an empty match returns the
 * empty page without a second repository call. Creates force the status to NORMAL, while updates
 * pass the caller's object to the repository as given. Every result is wrapped in ApiResult.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.HomeFeed;
import cn.gallatec.xyyf.entity.HomeFeedResource;
import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.MsgTypeEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.HomeFeedRepository;
import cn.gallatec.xyyf.repository.HomeFeedResourceRepository;
import cn.gallatec.xyyf.repository.MessageRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.HomeFeedService;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class HomeFeedServiceImpl implements HomeFeedService {

    @Autowired
    private HomeFeedRepository homeFeedRepository;
    @Autowired
    private HomeFeedResourceRepository homeFeedResourceRepository;
    @Autowired
    private MessageRepository messageRepository;

    /**
     * 推送：以首页推送消息（公告）发出，首页 message 取最近一条
     */
    @Override
    public ApiResult push(Long id) {
        // A feed that exists but is not NORMAL gets NOT_FOUND, the same answer as a missing id, so
        // only live items can be pushed.
        HomeFeed homeFeed = homeFeedRepository.find(id);
        if (Objects.isNull(homeFeed) || homeFeed.getStatus() != BaseStatusEnum.NORMAL) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // The message copies only title and content from the feed and is typed ANNUNCIATE, with no
        // uid set on it; the saved message is what gets returned.
        Message message = new Message();
        message.setTitle(homeFeed.getTitle());
        message.setContent(homeFeed.getContent());
        message.setType(MsgTypeEnum.ANNUNCIATE);
        message.setStatus(BaseStatusEnum.NORMAL);
        message.setGmtCreated(new Date());
        return ApiResult.ok(messageRepository.save(message));
    }

    @Override
    public ApiResult list(HomeFeed homeFeed, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(homeFeed)) {
            homeFeed = new HomeFeed();
        }
        // The title is wrapped in % on the caller's own object, so a search for abc becomes %abc%,
        // the wildcard pattern form. The same wrapped value is then used by both count and find.
        if (StringUtils.isNotBlank(homeFeed.getTitle())) {
            homeFeed.setTitle("%" + homeFeed.getTitle() + "%");
        }
        long count = homeFeedRepository.count(homeFeed);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Feeds are returned newest first by gmtCreated. Start and size come from OnePage, which
        // was built from the total count and the requested page.
        onePage.setList(homeFeedRepository.find(homeFeed, onePage.getStart(), onePage.getPageSize(), Sort.by(Sort.Direction.DESC, "gmtCreated")));
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult update(HomeFeed homeFeed) {
        // Only the id is required here, and status is left as the caller sent it, unlike in save.
        if (Objects.isNull(homeFeed) || Objects.isNull(homeFeed.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        homeFeedRepository.update(homeFeed);
        return ApiResult.ok(homeFeed);
    }

    @Override
    public ApiResult save(HomeFeed homeFeed) {
        if (Objects.isNull(homeFeed)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Any status the caller sent is overwritten, so a new feed item is always created NORMAL.
        homeFeed.setStatus(BaseStatusEnum.NORMAL);
        homeFeedRepository.save(homeFeed);
        return ApiResult.ok(homeFeed);
    }

    @Override
    public ApiResult resourceList(HomeFeedResource resource, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(resource)) {
            resource = new HomeFeedResource();
        }
        if (StringUtils.isNotBlank(resource.getTitle())) {
            resource.setTitle("%" + resource.getTitle() + "%");
        }
        long count = homeFeedResourceRepository.count(resource);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Resources are ordered by their sort field ascending, the default direction of Sort.by,
        // rather than by creation time as feeds are.
        onePage.setList(homeFeedResourceRepository.find(resource, onePage.getStart(), onePage.getPageSize(), Sort.by("sort")));
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult saveResource(HomeFeedResource resource) {
        if (Objects.isNull(resource)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // As with save, any incoming status is replaced, so a new resource is always stored
        // NORMAL.
        resource.setStatus(BaseStatusEnum.NORMAL);
        homeFeedResourceRepository.save(resource);
        return ApiResult.ok(resource);
    }

    @Override
    public ApiResult updateResource(HomeFeedResource resource) {
        if (Objects.isNull(resource) || Objects.isNull(resource.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        homeFeedResourceRepository.update(resource);
        return ApiResult.ok(resource);
    }
}
