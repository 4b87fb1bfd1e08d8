/*
 * Groups one course with a list of lessons so both are returned together, with Lombok generating
 * accessors.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class LessonVO implements Serializable {

    private Course course ;

    private List<Lesson> lessons;
}
