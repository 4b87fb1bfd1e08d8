/*
 * Lombok data holder grouping a report, a course and a lesson entity with start and end times for
 * three steps, plus integer counters and a time value.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.MemberReport;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

@Data
@ToString
@EqualsAndHashCode
public class StudyStatisticsVO implements Serializable{
    private MemberReport        memberReport;
    private Course              course;
    private Lesson              lesson;
    /**
     * Each step has its own start and end Date, and nothing here checks that an end follows its
     * start.
     */
    private Date                startOneStep;
    private Date                endOneStep;
    private Date                startTwoStep;
    private Date                endTwoStep;
    private Date                startThreeStep;
    private Date                endThreeStep;
    /**
     * The counters are boxed Integers, so null is possible and callers must check before doing
     * arithmetic.
     */
    private Integer             stepCount;
    private Integer             correctCount;
    private Integer             totalQuestionCount;
    private Integer             studyTime;
}
