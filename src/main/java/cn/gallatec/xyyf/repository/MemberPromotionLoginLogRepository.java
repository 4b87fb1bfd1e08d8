/*
 * Finds the promotion login log of a member for one promotion type; the uid and type pair is
 * expected to match at most one row.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberPromotionLoginLog;
import cn.gallatec.xyyf.enums.PromotionTypeEnum;

public interface MemberPromotionLoginLogRepository extends BasicRepository<MemberPromotionLoginLog> {

    MemberPromotionLoginLog findByUidAndType(String uid, PromotionTypeEnum type);
}
