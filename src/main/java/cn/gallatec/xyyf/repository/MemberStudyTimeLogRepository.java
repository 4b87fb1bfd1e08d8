/*
 * Gives MemberStudyTimeLog entities a repository with no added queries.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberStudyTimeLog;

public interface MemberStudyTimeLogRepository extends BasicRepository<MemberStudyTimeLog> {

}
