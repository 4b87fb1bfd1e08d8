/*
 * Finds the XiaoeTechOrderInfo whose thirdPartOrderId matches, or null when none does.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.XiaoeTechOrderInfo;

public interface XiaoeTechOrderInfoRepository extends BasicRepository<XiaoeTechOrderInfo> {

  XiaoeTechOrderInfo findByThirdPartOrderId(String thirdPartOrderId);

}
