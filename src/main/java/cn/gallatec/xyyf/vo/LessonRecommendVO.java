/*
 * Returns a lesson together with its recommendation record in one serializable object, with
 * accessors generated by Lombok.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonRecommend;
import lombok.Data;

import java.io.Serializable;

@Data
public class LessonRecommendVO implements Serializable {

    private Lesson lesson;

    private LessonRecommend lessonRecommend;

}
