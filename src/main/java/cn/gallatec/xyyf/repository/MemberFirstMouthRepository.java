/*
 * Looks up the MemberFirstMouth record of a member by uid through a Spring Data derived query.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberFirstMouth;

public interface MemberFirstMouthRepository extends BasicRepository<MemberFirstMouth> {

    MemberFirstMouth findByUid(String uid);
}
