/*
 * Pairs a lesson with a course so both travel as one serializable object.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import lombok.Data;

import java.io.Serializable;

@Data
public class LessonStepCouLessVO implements Serializable {

    /**
     * A fixed serial version id keeps the serialized form compatible across recompiles.
     */
    private static final long serialVersionUID = 4359677343945980828L;


    private Lesson lesson;

    private Course course;


}
