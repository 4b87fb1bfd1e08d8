/*
 * Looks up a RedemptionCode by its code, in any status or only in the given status. Either method
 * returns null when no row matches.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.RedemptionCode;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

public interface RedemptionCodeRepository extends BasicRepository<RedemptionCode> {
    RedemptionCode findByCode(String code);

    RedemptionCode findByCodeAndStatus(String code, BaseStatusEnum baseStatusEnum);
}
