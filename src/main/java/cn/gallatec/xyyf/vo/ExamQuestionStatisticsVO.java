/*
 * Per-question counts held as primitive longs, so they default to zero rather than null.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.ExamQuestion;
import lombok.Data;

import java.io.Serializable;

/**
 * 单题的作答人次与答对人次
 */
@Data
public class ExamQuestionStatisticsVO implements Serializable {
    ExamQuestion examQuestion;
    long answerAmount;
    long rightAmount;
}
