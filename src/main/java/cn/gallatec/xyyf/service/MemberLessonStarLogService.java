package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.vo.WareAnswerVO;

/**
 * Star log records; the ware type picks how stars are logged.
 */
public interface MemberLessonStarLogService {
  /**
   * 根据星星级别记录 星星 结果
   * @param wareAnswerVO
   * @param wareTypeEnum
   */
  void memberLessonStarLogAdd(WareAnswerVO wareAnswerVO, WareTypeEnum wareTypeEnum);

}
