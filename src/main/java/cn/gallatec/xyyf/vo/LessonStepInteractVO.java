/*
 * One pop-up point in an interactive video: a millisecond offset and the question shown there.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 动画互动：视频播放到 time 毫秒时弹出的题目
 */
@Data
public class LessonStepInteractVO implements Serializable {
    private Long time;
    private WareQuestionListVO question;
}
