/*
 * Serves lesson administration: lookups, paged search, creating and updating lessons, per-channel
 * trial (isFree) overrides, and course recommendations. Course lesson lists come from
 * courseLessons. channelListLesson then adjusts each lesson with the matching ChannelLessonInfo
 * row that channelLesson finds. Lesson queries that sort use sortAsc, so those lists come back in
 * ascending order of the sort field. Invalid input is reported through ApiResult error codes.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ChannelLessonInfo;
import cn.gallatec.xyyf.entity.CourseRecLesson;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ChannelLessonInfoRepository;
import cn.gallatec.xyyf.repository.CourseRecLessonRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsLessonService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CmsLessonServiceImpl implements CmsLessonService {

    @Autowired
    private LessonRepository lessonRepository;
    @Autowired
    private ChannelLessonInfoRepository channelLessonInfoRepository;
    @Autowired
    private CourseRecLessonRepository courseRecLessonRepository;

    @Override
    public ApiResult listLesson(Long courseId) {
        // courseId is not checked here, unlike in channelListLesson, so a null id is passed
        // straight into the filter.
        return ApiResult.ok(courseLessons(courseId));
    }

    @Override
    public ApiResult getLesson(Long id) {
        Lesson lesson = lessonRepository.find(id);
        if (Objects.isNull(lesson)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        return ApiResult.ok(lesson);
    }

    @Override
    public ApiResult updateLesson(Lesson lesson) {
        // update uses the id to pick the row, so a lesson without one is rejected before the
        // repository is called.
        if (Objects.isNull(lesson) || Objects.isNull(lesson.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        lessonRepository.update(lesson);
        return ApiResult.ok(lesson);
    }

    @Override
    public ApiResult saveLesson(Lesson lesson) {
        if (Objects.isNull(lesson)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Status is forced to NORMAL whatever the caller sent, so every newly saved lesson starts
        // in the normal state.
        lesson.setStatus(BaseStatusEnum.NORMAL);
        lessonRepository.save(lesson);
        return ApiResult.ok(lesson);
    }

    @Override
    public ApiResult list(Lesson lesson, Integer pageNo, Integer pageSize) {
        // A null filter is replaced by an empty Lesson so that count and find below still receive
        // a non-null example.
        if (Objects.isNull(lesson)) {
            lesson = new Lesson();
        }
        // The title is wrapped in % wildcards for a partial match, e.g. math becomes %math%; this
        // changes the caller's object, and a blank title is left as it is.
        if (StringUtils.isNotBlank(lesson.getTitle())) {
            lesson.setTitle("%" + lesson.getTitle() + "%");
        }
        long count = lessonRepository.count(lesson);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // The page is built from the total even when that total is zero, so an empty result still
        // carries its paging fields; the find query is skipped in that case.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<Lesson> lessonList = lessonRepository.find(lesson, onePage.getStart(), onePage.getPageSize(), sortAsc());
        onePage.setList(lessonList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult<List<Lesson>> channelListLesson(Long courseId, String channelCode) {
        // Both values are required, because the channel code is the key for the per-lesson
        // overrides below.
        if (Objects.isNull(courseId) || StringUtils.isBlank(channelCode)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<Lesson> lessonList = courseLessons(courseId);
        // 渠道设置了试看时以渠道为准
        for (Lesson lesson : lessonList) {
            // One lookup per lesson, so a course with N lessons costs N extra repository calls.
            ChannelLessonInfo info = channelLesson(channelCode, lesson.getId());
            // The channel's value wins only when a row exists and its isFree is set; otherwise the
            // lesson keeps its own value. The change is made only on the returned Lesson objects
            // and is not written back.
            if (Objects.nonNull(info) && Objects.nonNull(info.getIsFree())) {
                lesson.setIsFree(info.getIsFree());
            }
        }
        return ApiResult.ok(lessonList);
    }

    @Override
    public ApiResult<ChannelLessonInfo> updateLessonFree(ChannelLessonInfo channelLessonInfo) {
        // Lesson id and channel code together identify the override row, so both are required.
        if (Objects.isNull(channelLessonInfo) || Objects.isNull(channelLessonInfo.getLessonId())
                || StringUtils.isBlank(channelLessonInfo.getChannelCode())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Upsert keyed by channelCode and lessonId: whether a stored row exists decides between
        // insert and update.
        ChannelLessonInfo stored = channelLesson(channelLessonInfo.getChannelCode(), channelLessonInfo.getLessonId());
        if (Objects.isNull(stored)) {
            // Clearing the id makes save insert a new row instead of using any id the caller sent.
            channelLessonInfo.setId(null);
            channelLessonInfoRepository.save(channelLessonInfo);
        } else {
            // Copying the stored id makes update target the existing override, whatever id came in
            // the request.
            channelLessonInfo.setId(stored.getId());
            channelLessonInfoRepository.update(channelLessonInfo);
        }
        return ApiResult.ok(channelLessonInfo);
    }

    @Override
    public ApiResult saveRecommend(CourseRecLesson courseRecLesson) {
        if (Objects.isNull(courseRecLesson)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Saved as given; only a null body is rejected.
        courseRecLessonRepository.save(courseRecLesson);
        return ApiResult.ok(courseRecLesson);
    }

    /**
     * Lessons of one course in ascending sort order; shared by listLesson and channelListLesson.
     */
    private List<Lesson> courseLessons(Long courseId) {
        Lesson filter = new Lesson();
        filter.setCourseId(courseId);
        return lessonRepository.find(filter, sortAsc());
    }

    /**
     * Returns the first override row for a channel and lesson, or null when there is none; it is
     * used both to apply overrides and to upsert them.
     */
    private ChannelLessonInfo channelLesson(String channelCode, Long lessonId) {
        ChannelLessonInfo filter = new ChannelLessonInfo();
        filter.setChannelCode(channelCode);
        filter.setLessonId(lessonId);
        return channelLessonInfoRepository.findFirst(filter);
    }

    private Sort sortAsc() {
        // A LinkedHashMap keeps its keys in insertion order; here it holds one entry, sort
        // ascending.
        return SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("sort", BaseOrderEnum.ASC);
        }});
    }
}
