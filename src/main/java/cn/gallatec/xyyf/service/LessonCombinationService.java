package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.vo.WareLinkContentVO;

/**
 * 描述: 课程内容组合
 */
public interface LessonCombinationService {


  /**
   * courseDatas 组合成 WareLinkContentVO
   */
  WareLinkContentVO getQuestionList(Ware ware);

  /**
   * courseDatas 组合成 WareLinkContentVO
   */
  WareLinkContentVO getQuestionMap(Ware ware);

}
