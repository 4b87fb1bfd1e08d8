/*
 * Declares reading-list topic operations: user-facing reads by uid (a topic by numeric id, a video
 * by id), a paged topic list filtered by an example topic, lookup by string id, and save or update
 * for topics and their relations.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.NCategoryTopic;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * 阅读书单专题
 */
public interface NCategoryTopicService {

    ApiResult getTopic(String uid, Long topicId);

    ApiResult getVideo(String uid, Long id);

    ApiResult getTopicList(NCategoryTopic topic, Integer pageNo, Integer pageSize);

    ApiResult getTopicById(String id);

    ApiResult updateTopic(NCategoryTopic topic);

    ApiResult saveTopic(NCategoryTopic topic);

    ApiResult getTopicRelation(String topicId);

    ApiResult saveTopicRelation(NCategoryTopicRelation topicRelation);

    ApiResult updateTopicRelation(NCategoryTopicRelation topicRelation);
}
