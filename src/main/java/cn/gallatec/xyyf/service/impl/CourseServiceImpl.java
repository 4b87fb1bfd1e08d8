/*
 * Serves course data to clients. Course lists are read through Redis: a blank cached string is a
 * miss, so the list is loaded from the repository, serialized with fastjson and cached for five
 * minutes. getAll returns the Chinese and math lists. getHistoryCourse builds a home view for one
 * user from the grade's recommended courses, the member, unread message and report counts, and up
 * to two upcoming races. The remaining methods list courses with NORMAL status, optionally
 * filtered by category.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.cache.RedisCacheCom;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.CourseRecommend;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.repository.CourseRecommendRepository;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.MemberStudyLogRepository;
import cn.gallatec.xyyf.repository.kt.KTRaceRepository;
import cn.gallatec.xyyf.repository.kt.KTSubscribeRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CourseService;
import cn.gallatec.xyyf.service.MemberReportService;
import cn.gallatec.xyyf.service.MessageService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.vo.CourseIndexVO;
import cn.gallatec.xyyf.vo.CourseVO;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CourseServiceImpl implements CourseService {

    @Autowired
    CourseRepository courseRepository;
    @Autowired
    MemberStudyLogRepository studyLogRepository;
    @Autowired
    MemberRepository memberRepository;
    @Autowired
    CourseRecommendRepository courseRecommendRepository;
    @Autowired
    MessageService messageService;
    @Autowired
    MemberReportService memberReportService;
    @Autowired
    private RedisCacheCom redisCacheCom;
    @Autowired
    private KTRaceRepository ktRaceRepository;
    @Autowired
    private KTSubscribeRepository ktSubscribeRepository;

    @Override
    public ApiResult<List<Course>> getAll(String uid) {
        List<Course> chineseCourseList = null;
        String chineseCourseRedis = redisCacheCom.getStringOperations(BaseConstant.BD_CHINESE_OF_COURSE);
        // Only a blank string counts as a miss; an empty list serializes to "[]", which is not
        // blank, so an empty result is also served from cache until it expires.
        if (StringUtils.isNotBlank(chineseCourseRedis)) {
            chineseCourseList = JSONArray.parseArray(chineseCourseRedis, Course.class);
        } else {
             chineseCourseList = courseRepository.getByCategoryOrderBySort(CategoryEnum.CHINESE);
             chineseCourseRedis = JSONArray.toJSONString(chineseCourseList);
            // The entry expires after five minutes, and the next call after that reloads it from
            // the database.
            redisCacheCom.setStringOperations(BaseConstant.BD_CHINESE_OF_COURSE,chineseCourseRedis,5L,TimeUnit.MINUTES);
        }
        List<Course> mathCourseList = null;
        String mathCourseRedis = redisCacheCom.getStringOperations(BaseConstant.BD_MATH_OF_COURSE);
        if (StringUtils.isNotBlank(mathCourseRedis)) {
            mathCourseList = JSONArray.parseArray(mathCourseRedis, Course.class);
        } else {
            mathCourseList = courseRepository.getByCategoryOrderBySort(CategoryEnum.MATH);
            mathCourseRedis = JSONArray.toJSONString(mathCourseList);
           redisCacheCom.setStringOperations(BaseConstant.BD_MATH_OF_COURSE,mathCourseRedis,5L,TimeUnit.MINUTES);
        }
        CourseVO courseVO = new CourseVO();
        courseVO.setChineseList(chineseCourseList);
        courseVO.setMathList(mathCourseList);
        return ApiResult.ok(courseVO);
    }

    @Override
    public ApiResult getHistoryCourse(String uid, GradeEnum grade) {
        // A blank uid is rejected before any lookup.
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        List<Long> idsList = new ArrayList<>();
        // The recommendation rows fix both which courses appear and their order, by sort.
        List<CourseRecommend> recommendList = courseRecommendRepository.getByGradeOrderBySort(grade);
        for (CourseRecommend obj : recommendList) {
            idsList.add(obj.getCourseId());
        }
        List<Course> courseList = null;
        // The full course list is cached under its own key, separate from the per-category lists.
        String courseRedis = redisCacheCom.getStringOperations(BaseConstant.BD_OF_COURSE);
        if (StringUtils.isNotBlank(courseRedis)) {
            courseList = JSONArray.parseArray(courseRedis, Course.class);
        } else {
            courseList = courseRepository.findAll();
            courseRedis = JSONArray.toJSONString(courseList);
            redisCacheCom.setStringOperations(BaseConstant.BD_OF_COURSE,courseRedis,5L,TimeUnit.MINUTES);
        }
        // Collectors.toMap throws IllegalStateException on a duplicate id, so course ids must be
        // unique in the cached list.
        Map<Long, Course> courseMap = courseList.stream().collect(Collectors.toMap(Course::getId, courseObj -> courseObj));
        List<Course> responseList = new ArrayList<>();
        // A recommended id with no matching course adds a null entry, because Map.get returns
        // null.
        for (Long id : idsList) {
            responseList.add(courseMap.get(id));
        }
        Member member = memberRepository.getByUid(uid);
        // Both counts are cast from the other services' result data, so those results must carry a
        // Long.
        Long messageCount = (Long) messageService.unreadMsgCount(uid).getData();
        Long reportCount = (Long)memberReportService.getUnreadCount(uid).getData();
        CourseIndexVO responseVO = new CourseIndexVO();
        responseVO.setCourseList(responseList);
        responseVO.setMember(member);
        responseVO.setMessageCount(messageCount);
        responseVO.setReportCount(reportCount);
        // subscribe starts true and becomes false only when the fallback race query is used.
        responseVO.setSubscribe(true);
        // First it looks for races of this grade the user subscribed to that have not ended and
        // are NORMAL, earliest start first. If there are none, it shows all such races of the
        // grade.
        List<Long> raceIds = ktSubscribeRepository.findRaceIdByUidAndGrade(uid, grade);
        List<Race> raceList = ktRaceRepository.findByIdInAndEndTimeGreaterThanAndStatusOrderByStartTimeAsc(raceIds, new Date(),BaseStatusEnum.NORMAL);
        if (CollectionUtils.isEmpty(raceList)) {
            raceList =ktRaceRepository.findByEndTimeGreaterThanAndStatusAndGradeOrderByStartTimeAsc(new Date(), BaseStatusEnum.NORMAL,grade);
            responseVO.setSubscribe(false);
        }
        if (!CollectionUtils.isEmpty(raceList)) {
            // At most the first two races are returned; subList is a view over the repository's
            // list.
            if (raceList.size()>2) {
                raceList = raceList.subList(0,2);
            }
        }
        responseVO.setRaces(raceList);
        return ApiResult.ok(responseVO);
    }

    @Override
    public ApiResult getCourseAll() {
        List<Course> courseList = courseRepository.findByStatusOrderBySortAsc(BaseStatusEnum.NORMAL);
        // A synthetic entry with id 100 titled "全部" is appended after the real courses, e.g. [A,
        // B] becomes [A, B, {100, "全部"}]; this needs the repository to return a mutable list.
        Course course = new Course();
        course.setId(100L);
        course.setTitle("全部");
        courseList.add(course);

        return ApiResult.ok(courseList);
    }

    @Override
    public ApiResult list() {
        List<Course> courseList = courseRepository.findByStatusOrderBySortAsc(BaseStatusEnum.NORMAL);
        return ApiResult.ok(courseList);
    }

    @Override
    public ApiResult listByCategory(CategoryEnum category) {
        // Same as list() but filtered by category, still ordered by sort ascending.
        List<Course> courseList = courseRepository.findByCategoryAndStatusOrderBySortAsc(category,BaseStatusEnum.NORMAL);
        return ApiResult.ok(courseList);
    }


}
