package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Question;
import lombok.Data;

import java.io.Serializable;

/**
 * Question fields are held as objects here, while WareReq carries the same questions as strings.
 * Serializable only holds up if Question is also serializable, since it is a field type.
 */
@Data
public class WareVO implements Serializable {
    // 课程编号
    private Long lessonId;
    // 课程步骤内容（小课）ID
    private Long lessonStepWareId;
    // 模块 code
    private String code;
    // 锦囊id，
    private Long wareId;
    // 视频地址
    private String video;
    // 问题内容
    private Question question;
    // 视频前暂停时间约束
    private String time1;
    // 视频中间暂停时间约束
    private String time2;
    // 视频最后暂停时间约束，
    private String time3;
    // 前暂停问题内容
    private Question videoQuestion1;
    // 中间暂停问题内容
    private Question videoQuestion2;
    // 最后暂停问题内容
    private Question videoQuestion3;
}
