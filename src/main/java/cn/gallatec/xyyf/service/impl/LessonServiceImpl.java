/*
 * Serves course and lesson data for the lesson list and player screens: a course's lessons in sort
 * order, a member's stars and completed steps, the lesson a member should resume, and video watch
 * records that gate a star reward. findLessonObj joins lessons with channel free-trial settings,
 * stars and step results in memory, then calls currentLesson, which getCurrentLesson also uses.
 * Every lesson list comes from NORMAL lessons ordered by sort ascending. Most lookups of a missing
 * lesson or course answer NOT_RESOURSE.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ChannelLessonInfo;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonVideoRecord;
import cn.gallatec.xyyf.entity.MemberLessonStar;
import cn.gallatec.xyyf.entity.MemberLessonStepResult;
import cn.gallatec.xyyf.entity.MemberStudyLog;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.repository.ChannelLessonInfoRepository;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.LessonVideoRecordRepository;
import cn.gallatec.xyyf.repository.MemberLessonStarRepository;
import cn.gallatec.xyyf.repository.MemberLessonStepResultRepository;
import cn.gallatec.xyyf.repository.MemberStudyLogRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.LessonService;
import cn.gallatec.xyyf.vo.LessonInfo;
import cn.gallatec.xyyf.vo.LessonListVO;
import cn.gallatec.xyyf.vo.LessonNodeStarVO;
import cn.gallatec.xyyf.vo.LessonStepCouLessVO;
import cn.gallatec.xyyf.vo.LessonVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 课：课列表、星星、完成环节、当前课、视频记录
 */
@Service
public class LessonServiceImpl implements LessonService {

    @Autowired
    private LessonRepository lessonRepository;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private MemberLessonStarRepository memberLessonStarRepository;
    @Autowired
    private MemberLessonStepResultRepository memberLessonStepResultRepository;
    @Autowired
    private MemberStudyLogRepository memberStudyLogRepository;
    @Autowired
    private LessonVideoRecordRepository lessonVideoRecordRepository;
    @Autowired
    private ChannelLessonInfoRepository channelLessonInfoRepository;

    @Override
    public ApiResult<LessonVO> getLessonByCourse(Long courseId, String uid) {
        // uid is not used here; only the course's NORMAL lessons are returned.
        Course course = courseRepository.find(courseId);
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        LessonVO lessonVO = new LessonVO();
        lessonVO.setCourse(course);
        lessonVO.setLessons(lessonRepository.findByCourseIdAndStatusOrderBySortAsc(courseId, BaseStatusEnum.NORMAL));
        return ApiResult.ok(lessonVO);
    }

    @Override
    public ApiResult getLessonAndCourse(String uid, Long lessonId) {
        // A null id skips the query and is reported the same way as an unknown lesson.
        Lesson lesson = Objects.isNull(lessonId) ? null : lessonRepository.find(lessonId);
        if (Objects.isNull(lesson)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        LessonStepCouLessVO vo = new LessonStepCouLessVO();
        vo.setLesson(lesson);
        vo.setCourse(courseRepository.find(lesson.getCourseId()));
        return ApiResult.ok(vo);
    }

    @Override
    public ApiResult getLessonNodeStar(String uid, Long lessonId) {
        Lesson lesson = Objects.isNull(lessonId) ? null : lessonRepository.find(lessonId);
        if (Objects.isNull(lesson)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        LessonNodeStarVO vo = new LessonNodeStarVO();
        vo.setLessonId(lessonId);
        vo.setCategory(lesson.getCategory());
        // Each star row sets the field for its node type. If two rows share a type, the later one
        // wins, and types other than the four handled are ignored.
        for (MemberLessonStar star : memberLessonStarRepository.getByUidAndLessonId(uid, lessonId)) {
            // Rows missing a star or node type are skipped, which also keeps the switch from being
            // reached with a null enum.
            if (Objects.isNull(star.getStar()) || Objects.isNull(star.getNodeType())) {
                continue;
            }
            switch (star.getNodeType()) {
                case PREPARE:
                    vo.setPrepareStar(star.getStar());
                    break;
                case REVIEW:
                    vo.setReviewStar(star.getStar());
                    break;
                case SCHOOL_STUDY:
                    vo.setSchoolStudyStar(star.getStar());
                    break;
                case READER:
                    vo.setReaderStar(star.getStar());
                    break;
                default:
            }
        }
        return ApiResult.ok(vo);
    }

    @Override
    public ApiResult<Lesson> findLesson(Long id) {
        Lesson lesson = Objects.isNull(id) ? null : lessonRepository.find(id);
        if (Objects.isNull(lesson)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        return ApiResult.ok(lesson);
    }

    @Override
    public ApiResult<Lesson> getCurrentLesson(String uid, Long courseId) {
        if (Objects.isNull(courseId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The course itself is not checked: an unknown course has no lessons, so the result is
        // null.
        List<Lesson> lessons = lessonRepository.findByCourseIdAndStatusOrderBySortAsc(courseId, BaseStatusEnum.NORMAL);
        return ApiResult.ok(currentLesson(uid, courseId, lessons));
    }

    @Override
    public ApiResult<LessonListVO> findLessonObj(Long courseId, String uid, String channelCode) {
        if (Objects.isNull(courseId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Course course = courseRepository.find(courseId);
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        List<Lesson> lessons = lessonRepository.findByCourseIdAndStatusOrderBySortAsc(courseId, BaseStatusEnum.NORMAL);
        // Stars and step results for the whole course are loaded once and matched to lessons in
        // memory, rather than queried per lesson.
        List<MemberLessonStar> stars = memberLessonStarRepository.getByUidAndCourseId(uid, courseId);
        List<MemberLessonStepResult> steps = memberLessonStepResultRepository.findByUidAndCourseId(uid, courseId);
        ChannelLessonInfo channelFilter = new ChannelLessonInfo();
        channelFilter.setChannelCode(channelCode);
        // A blank channel code skips the lookup, so lessons keep their own isFree.
        List<ChannelLessonInfo> channelInfos = StringUtils.isBlank(channelCode) ? new ArrayList<>() : channelLessonInfoRepository.find(channelFilter);
        List<LessonInfo> lessonObjList = new ArrayList<>();
        for (Lesson lesson : lessons) {
            // 渠道设置了试看时以渠道为准
            for (ChannelLessonInfo channelInfo : channelInfos) {
                // The override is written onto the Lesson objects themselves, and the last
                // matching row wins. The same changed objects later feed currentLesson.
                if (Objects.equals(channelInfo.getLessonId(), lesson.getId()) && Objects.nonNull(channelInfo.getIsFree())) {
                    lesson.setIsFree(channelInfo.getIsFree());
                }
            }
            LessonInfo info = new LessonInfo();
            info.setLesson(lesson);
            // Only PREPARE and REVIEW stars are copied; with duplicate rows, the last one read
            // wins.
            for (MemberLessonStar star : stars) {
                if (Objects.equals(star.getLessonId(), lesson.getId()) && star.getNodeType() == NodeTypeEnum.PREPARE) {
                    info.setPrepareStar(star.getStar());
                }
                if (Objects.equals(star.getLessonId(), lesson.getId()) && star.getNodeType() == NodeTypeEnum.REVIEW) {
                    info.setReviewStar(star.getStar());
                }
            }
            // Both step lists start empty, so a lesson with no results yields an empty list rather
            // than null.
            info.setPrepareStepDone(new ArrayList<>());
            info.setReviewStepDone(new ArrayList<>());
            for (MemberLessonStepResult step : steps) {
                if (!Objects.equals(step.getLessonId(), lesson.getId())) {
                    continue;
                }
                // REVIEW goes to the review list; any other type, null included, counts as a
                // prepare step.
                if (step.getType() == NodeTypeEnum.REVIEW) {
                    info.getReviewStepDone().add(step.getStep());
                } else {
                    info.getPrepareStepDone().add(step.getStep());
                }
            }
            lessonObjList.add(info);
        }
        LessonListVO lessonListVO = new LessonListVO();
        lessonListVO.setCourse(course);
        lessonListVO.setLessonObjList(lessonObjList);
        lessonListVO.setCurrentLesson(currentLesson(uid, courseId, lessons));
        return ApiResult.ok(lessonListVO);
    }

    /**
     * 上次学习的课，没有学习记录时为第一课
     */
    private Lesson currentLesson(String uid, Long courseId, List<Lesson> lessons) {
        // The logged lesson must be in the given list. If it is absent, for instance no longer
        // NORMAL, the first lesson is returned instead, and an empty list gives null.
        MemberStudyLog studyLog = memberStudyLogRepository.lastStudyLesson(uid, courseId);
        if (Objects.nonNull(studyLog)) {
            for (Lesson lesson : lessons) {
                if (Objects.equals(lesson.getId(), studyLog.getLessonId())) {
                    return lesson;
                }
            }
        }
        return lessons.isEmpty() ? null : lessons.get(0);
    }

    @Override
    public ApiResult videoRecord(LessonVideoRecord lessonVideoRecord) {
        // Returns 2 when the lesson id is missing or unknown and 1 otherwise, as a plain value
        // inside ok rather than an error code.
        if (Objects.isNull(lessonVideoRecord.getLessonId()) || Objects.isNull(lessonRepository.find(lessonVideoRecord.getLessonId()))) {
            return ApiResult.ok(2);
        }
        // A record is saved only when no matching one exists, so repeated calls for the same watch
        // leave a single row.
        if (Objects.isNull(lessonVideoRecordRepository.findFirst(lessonVideoRecord))) {
            lessonVideoRecordRepository.save(lessonVideoRecord);
        }
        return ApiResult.ok(1);
    }

    @Override
    public ApiResult reward(LessonVideoRecord lessonVideoRecord) {
        if (Objects.isNull(lessonVideoRecord.getLessonId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Lesson lesson = lessonRepository.find(lessonVideoRecord.getLessonId());
        if (Objects.isNull(lesson)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // The reward is the lesson's star value only once a matching video record exists; without
        // one, or with no star value, 0 is returned.
        if (Objects.isNull(lessonVideoRecordRepository.findFirst(lessonVideoRecord)) || Objects.isNull(lesson.getStar())) {
            return ApiResult.ok(0);
        }
        return ApiResult.ok(lesson.getStar());
    }
}
