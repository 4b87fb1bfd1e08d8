/*
 * Splits courses into two Serializable lists, one per subject, for a single response.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 语文、数学课程列表
 */
@Data
public class CourseVO implements Serializable {
    private List<Course> chineseList;
    private List<Course> mathList;
}
