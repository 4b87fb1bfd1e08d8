/*
 * Serializable reply to opening a lesson step set: its ware list, category, ware type, the
 * requestId that later answers and reports refer to, and the star count num.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 环节课件列表、本次学习的 requestId 和当前星星数
 */
@Data
public class LessonStepTitleVO implements Serializable {
    private List<LessonStepWare> lessonStepWareList;
    private CategoryEnum category;
    private LessonsStepWareTypeEnum type;
    private Long requestId;
    private Integer num;
}
