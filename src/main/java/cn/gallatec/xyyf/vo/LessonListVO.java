/*
 * Groups a Course with a list of LessonInfo entries, plus one current Lesson kept in its own
 * field.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class LessonListVO implements Serializable {

  private Course course;

  private List<LessonInfo> lessonObjList;

  /**
   * 当前课程
   */
  private Lesson currentLesson;
}
