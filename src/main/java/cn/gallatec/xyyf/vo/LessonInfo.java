/*
 * Bundles one Lesson with its own star values and lists of done WareStepEnum steps, kept
 * separately for prepare and review.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.enums.WareStepEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class LessonInfo implements Serializable {
  private Lesson lesson;

  private Integer prepareStar;

  private Integer reviewStar;

  private List<WareStepEnum> prepareStepDone;

  private List<WareStepEnum> reviewStepDone;
}
