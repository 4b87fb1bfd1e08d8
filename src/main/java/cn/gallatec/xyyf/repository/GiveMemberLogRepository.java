/*
 * Looks up the give-member log row for a uid; returns null when absent.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.GiveMemberLog;

public interface GiveMemberLogRepository extends BasicRepository<GiveMemberLog> {

    GiveMemberLog findByUid(String uid);
}
