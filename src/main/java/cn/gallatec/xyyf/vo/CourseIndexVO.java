/*
 * Serializable bundle for the course home screen: a course list, the member, two Long counts, a
 * subscribe flag and a list of Race items, with Lombok-generated accessors.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.kt.Race;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 课程首页：推荐课程、用户、未读数、近期比赛
 */
@Data
public class CourseIndexVO implements Serializable {
    private List<Course> courseList;
    private Member member;
    private Long messageCount;
    private Long reportCount;
    private Boolean subscribe;
    private List<Race> races;
}
