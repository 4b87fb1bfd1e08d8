package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.vo.WareAnswerVO;

public interface MemberLessonStarService {
  /**
   * 根据当期星级记录总的星星数量
   *
   * @param wareAnswerVO
   * @param newStar
   * @param oldStar
   */
  void memberStarLog(WareAnswerVO wareAnswerVO, int newStar, int oldStar);

}
