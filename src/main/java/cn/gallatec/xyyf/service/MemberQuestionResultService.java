package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberQuestionResult;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.WareAnswerVO;

/**
 * Records results per question; the short overload leaves out newStar and oldStar.
 */
public interface MemberQuestionResultService {

  void memberResultLog(WareAnswerVO wareAnswerVO, boolean isRight, int newStar, int oldStar);

  void memberResultLog(WareAnswerVO wareAnswerVO, boolean isRight);

  ApiResult getMemberResult(MemberQuestionResult memberQuestionResult, Integer pageNum, Integer pageSize);

  /**
   * Takes an answer to a question in the mistake book.
   */
  ApiResult mistakeBookAnswer(WareAnswerVO wareAnswerVO);

}
