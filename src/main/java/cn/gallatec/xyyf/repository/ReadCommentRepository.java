/*
 * Adds no query methods to those BasicRepository declares for ReadComment.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ReadComment;

public interface ReadCommentRepository extends BasicRepository<ReadComment> {

}
