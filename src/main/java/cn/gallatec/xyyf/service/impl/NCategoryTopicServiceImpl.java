/*
 * Serves topics and the relations listed under them to members and administrators. getTopic
 * returns a topic with its NORMAL relations but clears each relation's targetContent. getVideo
 * returns one relation with targetContent passed through EncryptUtils.aesEncrypt, after recording
 * member history. Admin methods page, fetch, save and update topics and relations, and saving a
 * relation copies its parent topic's icon.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.NCategoryTopic;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.NCategoryTopicRelationRepository;
import cn.gallatec.xyyf.repository.NCategoryTopicRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberHistoryService;
import cn.gallatec.xyyf.service.NCategoryTopicService;
import cn.gallatec.xyyf.util.EncryptUtils;
import cn.gallatec.xyyf.vo.NCategoryTopicVO;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NCategoryTopicServiceImpl implements NCategoryTopicService {

    @Autowired
    private NCategoryTopicRepository nCategoryTopicRepository;
    @Autowired
    private NCategoryTopicRelationRepository nCategoryTopicRelationRepository;
    @Autowired
    private MemberHistoryService memberHistoryService;

    @Override
    public ApiResult getTopic(String uid, Long topicId) {
        // uid is checked before topicId, so a blank uid returns NO_UID even when topicId is also
        // missing.
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(topicId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        NCategoryTopicVO topicVO = new NCategoryTopicVO();

        NCategoryTopic topic = nCategoryTopicRepository.find(topicId);
        if (Objects.isNull(topic)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }

        //根据主题ID获取关联信息
        List<NCategoryTopicRelation> topicRelations = nCategoryTopicRelationRepository.getByTopicIdAndStatusOrderBySort(topic.getId(), BaseStatusEnum.NORMAL);
        // Every relation in the listing loses its targetContent, so this content is returned only
        // by getVideo.
        topicRelations.forEach(topicRelation -> topicRelation.setTargetContent(null));

        topicVO.setTopic(topic);
        topicVO.setTopicRelationList(topicRelations);
        return ApiResult.ok(topicVO);
    }

    @Override
    public ApiResult getVideo(String uid, Long id) {
        if (Objects.isNull(id)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        NCategoryTopicRelation topicRelation = nCategoryTopicRelationRepository.find(id);
        if (Objects.isNull(topicRelation)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }

        // History is saved before encryption, using the uid as passed; this method does not check
        // it for blankness.
        memberHistoryService.saveTopicMemberHistory(uid, topicRelation);

        // The relation fetched by id has its targetContent replaced by the encrypted value before
        // it is returned.
        String playUrl = EncryptUtils.aesEncrypt(topicRelation.getTargetContent());
        topicRelation.setTargetContent(playUrl);

        return ApiResult.ok(topicRelation);
    }

    @Override
    public ApiResult getTopicList(NCategoryTopic topic, Integer pageNo, Integer pageSize) {
        // Wraps the title for a substring match, so "art" becomes "%art%"; unlike the other lists,
        // a null topic is not replaced here.
        if (StringUtils.isNotBlank(topic.getTitle())) {
            topic.setTitle("%" + topic.getTitle() + "%");
        }

        //根据条件查询主题条数
        long count = nCategoryTopicRepository.count(topic);

        OnePage onePage = new OnePage(count, pageNo, pageSize);

        //根据条件主题条数，如果无数据则返回分页数据
        if (count == 0) {
            return ApiResult.ok(onePage);
        }

        //根据条件查询主题数据
        List<NCategoryTopic> topicList = nCategoryTopicRepository.find(topic, onePage.getStart(), onePage.getPageSize());

        // A non-zero count with a null or empty result list returns NOT_FOUND rather than an empty
        // page.
        if (topicList == null || topicList.size() == 0) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }

        onePage.setList(topicList);

        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult getTopicById(String id) {
        if (StringUtils.isBlank(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        // Long.parseLong throws NumberFormatException for a non-numeric id; a missing topic gives
        // ok with no data.
        NCategoryTopic topic = nCategoryTopicRepository.find(Long.parseLong(id));

        return ApiResult.ok(topic);
    }

    @Override
    public ApiResult updateTopic(NCategoryTopic topic) {
        if (Objects.isNull(topic)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        nCategoryTopicRepository.update(topic);
        return ApiResult.ok(topic);
    }

    @Override
    public ApiResult saveTopic(NCategoryTopic topic) {
        if (Objects.isNull(topic)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        // New topics always start NORMAL, whatever status the caller set.
        topic.setStatus(BaseStatusEnum.NORMAL);

        nCategoryTopicRepository.save(topic);
        return ApiResult.ok(topic);
    }

    @Override
    public ApiResult getTopicRelation(String topicId) {
        if (StringUtils.isBlank(topicId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        // Unlike getTopic there is no status filter, so relations of every status come back
        // ordered by sort.
        List<NCategoryTopicRelation> topicRelationsList = nCategoryTopicRelationRepository.getByTopicIdOrderBySort(Long.parseLong(topicId));

        return ApiResult.ok(topicRelationsList);
    }

    @Override
    public ApiResult saveTopicRelation(NCategoryTopicRelation topicRelation) {
        // topicId must be present because the parent topic has to be loaded to supply the icon.
        if (Objects.isNull(topicRelation) || Objects.isNull(topicRelation.getTopicId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        NCategoryTopic topic = nCategoryTopicRepository.find(topicRelation.getTopicId());

        if (Objects.isNull(topic)){
            return ApiResult.error(ApiCode.NOT_FOUND);
        }

        // The icon is copied at save time, and updateTopic does not change existing relations.
        topicRelation.setIcon(topic.getIcon());
        topicRelation.setStatus(BaseStatusEnum.NORMAL);
        topicRelation = nCategoryTopicRelationRepository.save(topicRelation);
        return ApiResult.ok(topicRelation);
    }

    @Override
    public ApiResult updateTopicRelation(NCategoryTopicRelation topicRelation) {
        if (Objects.isNull(topicRelation)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        nCategoryTopicRelationRepository.update(topicRelation);
        return ApiResult.ok(topicRelation);
    }
}
