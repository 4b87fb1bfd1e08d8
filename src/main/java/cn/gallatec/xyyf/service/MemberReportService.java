package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberReport;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.HaveReadEnum;
import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.MemberReportVO;
import cn.gallatec.xyyf.vo.WareAnswerVO;

/**
 * Evaluation and review reports for members.
 */
public interface MemberReportService {


    /**
     * 创建测评报告记录
     * @param uuid
     * @param uid
     * @param courseId
     * @param lessonId
     */
    void creationUserReport(Long uuid, String uid, Long courseId, Long lessonId, LessonsStepWareTypeEnum type);


    /**
     * 测评报告浏览记录更新
     *
     * @param uid
     * @param requestId
     * @return
     */
    ApiResult updateReportComment(String uid, Long requestId, WareTypeEnum wareType);

    /**
     * 更新 报告内容
     *
     * @param wareAnswerVO
     * @param correct
     * @param wareType
     */
    ApiResult updateQuestion(WareAnswerVO wareAnswerVO, Boolean correct, WareTypeEnum wareType);

    /**
     * 单条报告信息
     *
     * @param uid
     * @return
     */
    ApiResult singleReport(String uid, Long requestId, HaveReadEnum haveRead);

    /**
     * 知识分布和能力结构
     *
     * @param uid
     * @return
     */
    ApiResult generalReport(String uid);

    /**
     * 返回未读 报告数量
     *
     * @param uid
     * @return
     */
    ApiResult notReadReportCount(String uid);

    /**
     * 未读 单身报告数量 以及测评数量
     * @param uid
     * @return
     */
    ApiResult getUnreadCount(String uid);

    /**
     * 复习报告创建
     *
     * @param uid
     * @param requestId
     * @return
     */
    ApiResult updateReviewReport(String uid, Long requestId);

    /**
     * Maps a MemberReport entity onto its VO.
     */
    MemberReportVO getMemberReportVO(MemberReport memberReport);

    /**
     * An overload of generalReport limited to one category.
     */
    ApiResult generalReport(String uid, CategoryEnum category);
}
