/*
 * Lists NCategoryTopicRelation rows for one topic, lowest sort first, either limited to one status
 * or across all statuses.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

public interface NCategoryTopicRelationRepository extends BasicRepository<NCategoryTopicRelation> {
    List<NCategoryTopicRelation> getByTopicIdAndStatusOrderBySort(Long topicId, BaseStatusEnum status);
    /**
     * Returns the same rows as the status variant, but includes rows of every status.
     */
    List<NCategoryTopicRelation> getByTopicIdOrderBySort(Long topicId);
}
