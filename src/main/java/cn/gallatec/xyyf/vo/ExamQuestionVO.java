/*
 * Pairs an exam question with a lesson in one serializable holder with Lombok-generated accessors.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.entity.Lesson;
import lombok.Data;

import java.io.Serializable;

@Data
public class ExamQuestionVO implements Serializable {
    ExamQuestion examQuestion;
    Lesson lesson;
}
