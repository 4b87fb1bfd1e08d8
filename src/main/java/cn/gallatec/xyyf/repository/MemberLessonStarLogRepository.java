/*
 * Gives MemberLessonStarLog entities a repository with no queries beyond those of BasicRepository.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberLessonStarLog;

public interface MemberLessonStarLogRepository extends BasicRepository<MemberLessonStarLog> {

}
