/*
 * Pairs a lesson with a member lesson star record in one serializable object.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.MemberLessonStar;
import lombok.Data;

import java.io.Serializable;

@Data
public class MemberLessonStarVO implements Serializable {

  private Lesson lesson;

  private MemberLessonStar memberLessonStar;


}
