/*
 * Adds no query methods to those BasicRepository declares for NCategoryTopic.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NCategoryTopic;

public interface NCategoryTopicRepository extends BasicRepository<NCategoryTopic> {


}
