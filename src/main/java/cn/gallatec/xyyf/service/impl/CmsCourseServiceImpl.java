/*
 * Admin access to courses: a paged list, a full unpaged list, fetch by id, update by id and save.
 * Both listing paths share filter, which substitutes an empty course for null and wraps a
 * non-blank title in % for substring matching. They also share sortAsc, which orders by sort
 * ascending.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsCourseService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CmsCourseServiceImpl implements CmsCourseService {

    @Autowired
    private CourseRepository courseRepository;

    @Override
    public ApiResult listCourse(Course course, Integer pageNo, Integer pageSize) {
        // filter may return a new object, so its result is reassigned.
        course = filter(course);
        long count = courseRepository.count(course);
        // OnePage derives the offset and page size used below.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // No matches returns the empty page without a row query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<Course> courseList = courseRepository.find(course, onePage.getStart(), onePage.getPageSize(), sortAsc());
        onePage.setList(courseList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult getCourse(Long id) {
        // An unknown id gives NOT_FOUND rather than an ok with null data.
        Course course = courseRepository.find(id);
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        return ApiResult.ok(course);
    }

    @Override
    public ApiResult updateCourse(Course course) {
        // Update requires an id; otherwise PARAMETER_ERROR and no write.
        if (Objects.isNull(course) || Objects.isNull(course.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        courseRepository.update(course);
        return ApiResult.ok(course);
    }

    @Override
    public ApiResult saveCourse(Course course) {
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // New courses always start as NORMAL.
        course.setStatus(BaseStatusEnum.NORMAL);
        courseRepository.save(course);
        return ApiResult.ok(course);
    }

    @Override
    public ApiResult list(Course course) {
        // Same filter and order as listCourse but unpaged, so every match comes back.
        return ApiResult.ok(courseRepository.find(filter(course), sortAsc()));
    }

    private Course filter(Course course) {
        if (Objects.isNull(course)) {
            course = new Course();
        }
        // E.g. "math" becomes "%math%"; when a course was passed in, the caller's object is
        // changed.
        if (StringUtils.isNotBlank(course.getTitle())) {
            course.setTitle("%" + course.getTitle() + "%");
        }
        return course;
    }

    /**
     * Sort on the sort field ascending, built through SortHelper from an ordered map.
     */
    private Sort sortAsc() {
        return SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("sort", BaseOrderEnum.ASC);
        }});
    }
}
