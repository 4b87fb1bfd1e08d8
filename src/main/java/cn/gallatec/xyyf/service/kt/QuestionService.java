package cn.gallatec.xyyf.service.kt;

import cn.gallatec.xyyf.entity.kt.MemberQuestionResult;
import cn.gallatec.xyyf.entity.kt.MemberRaceResult;
import cn.gallatec.xyyf.entity.kt.Question;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 答题-查询、答题操作
 */
public interface QuestionService {

    /**
     * 用户答题接口
     * @param memberQuestionResult 用户答题的参数
     * @return
     */
    ApiResult<MemberQuestionResult> answer(MemberQuestionResult memberQuestionResult);

    /**
     * 用户交卷接口
     * @param uid 用户id
     * @param raceId 赛事id
     * @return
     */
    ApiResult<MemberRaceResult> submit(String uid, Long raceId);

    /**
     * 错题本查询接口
     * @param memberQuestionResult 错题查询参数
     * @param pageNo 页数
     * @param pageSize 每页条数
     * @return
     */
    ApiResult<OnePage> mistakeBook(MemberQuestionResult memberQuestionResult, Integer pageNo, Integer pageSize);

    /**
     * 题目列表
     *
     * @param question
     * @param pageNo
     * @param pageSize
     * @return
     */
    ApiResult<OnePage<Question>> list(Question question, Integer pageNo, Integer pageSize);

    /**
     * 录入题目接口
     *
     * @param question
     * @return
     */
    ApiResult<Question> save(Question question);

}
