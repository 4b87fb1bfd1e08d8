package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.NCategoryTopic;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 类目主题
 */
@Data
public class NCategoryTopicVO implements Serializable {

    /**
     * 主题信息
     */
    private NCategoryTopic topic;

    /**
     * 主题与类目的关联列表
     */
    private List<NCategoryTopicRelation> topicRelationList;

}
