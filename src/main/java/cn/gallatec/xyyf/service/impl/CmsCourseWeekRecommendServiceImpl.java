/*
 * Admin list and update for weekly course recommendations. list pages recommendations ordered by
 * week sequence and then by sort. It then fills each row's course and lesson titles from their
 * repositories, so the view shows names next to the ids. update writes a recommendation by id.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.CourseWeekRecommend;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.CourseWeekRecommendRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsCourseWeekRecommendService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmsCourseWeekRecommendServiceImpl implements CmsCourseWeekRecommendService {

    @Autowired
    private CourseWeekRecommendRepository courseWeekRecommendRepository;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private LessonRepository lessonRepository;

    @Override
    public ApiResult list(CourseWeekRecommend courseWeekRecommend, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(courseWeekRecommend)) {
            // A null filter is replaced by an empty example so count and find still receive an
            // object.
            courseWeekRecommend = new CourseWeekRecommend();
        }
        long count = courseWeekRecommendRepository.count(courseWeekRecommend);
        // OnePage derives the offset and page size for find.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // No matches returns the empty page, skipping both the row query and the title lookups.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // weekSeq goes into the LinkedHashMap first so it takes precedence: week 1 with sort 5
        // precedes week 2 with sort 1.
        List<CourseWeekRecommend> list = courseWeekRecommendRepository.find(courseWeekRecommend, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("weekSeq", BaseOrderEnum.ASC);
            put("sort", BaseOrderEnum.ASC);
        }}));
        // 填入课程与课时的标题
        for (CourseWeekRecommend weekRecommend : list) {
            // Each row costs up to two lookups; a null id skips its lookup.
            Course course = Objects.isNull(weekRecommend.getCourseId()) ? null : courseRepository.find(weekRecommend.getCourseId());
            Lesson lesson = Objects.isNull(weekRecommend.getLessonId()) ? null : lessonRepository.find(weekRecommend.getLessonId());
            // A course or lesson that is absent leaves its title null instead of failing the whole
            // page.
            weekRecommend.setCourseTitle(Objects.isNull(course) ? null : course.getTitle());
            weekRecommend.setLessonTitle(Objects.isNull(lesson) ? null : lesson.getTitle());
        }
        onePage.setList(list);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult update(CourseWeekRecommend courseWeekRecommend) {
        // Update requires an id; otherwise PARAMETER_ERROR and no write.
        if (Objects.isNull(courseWeekRecommend) || Objects.isNull(courseWeekRecommend.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        courseWeekRecommendRepository.update(courseWeekRecommend);
        // The submitted object is echoed back as the result.
        return ApiResult.ok(courseWeekRecommend);
    }
}
