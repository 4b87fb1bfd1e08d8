/*
 * Serializable pairing of one CategoryCourse with its CategoryCourseWare list, so a course and its
 * items travel in one object.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.CategoryCourse;
import cn.gallatec.xyyf.entity.CategoryCourseWare;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 图书馆课程及其视频列表
 */
@Data
public class CategoryCourseVO implements Serializable {

    private CategoryCourse course;

    private List<CategoryCourseWare> wareList;
}
