/*
 * Holds step titles and step types as two lists in one serializable object, using the same serial
 * version id as LessonStepCouLessVO.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class LessonStepTitleAndTypeVO implements Serializable {

    private static final long serialVersionUID = 4359677343945980828L;

    /** 环节标题 **/
    private List<String> titleList;

    /** 环节类型 **/
    private List<LessonsStepWareTypeEnum> typeList;

}
