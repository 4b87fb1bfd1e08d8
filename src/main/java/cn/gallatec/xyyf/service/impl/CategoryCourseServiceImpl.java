/*
 * Manages category courses and their course wares. On the admin side, list pages with title
 * substring matching, save forces NORMAL status, and update works by id. On the user side,
 * getCourse returns one category's NORMAL courses in sort order, each paired with its NORMAL wares
 * with content blanked. getVideo is where a ware's content is given out, AES-encrypted, after the
 * play is recorded in member history.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.CategoryCourse;
import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CategoryCourseRepository;
import cn.gallatec.xyyf.repository.CategoryCourseWareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryCourseService;
import cn.gallatec.xyyf.service.MemberHistoryService;
import cn.gallatec.xyyf.util.EncryptUtils;
import cn.gallatec.xyyf.vo.CategoryCourseVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CategoryCourseServiceImpl implements CategoryCourseService {

    @Autowired
    private CategoryCourseRepository categoryCourseRepository;
    @Autowired
    private CategoryCourseWareRepository categoryCourseWareRepository;
    /**
     * Records each getVideo play against the requesting uid.
     */
    @Autowired
    private MemberHistoryService memberHistoryService;

    @Override
    public ApiResult list(CategoryCourse categoryCourse, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(categoryCourse)) {
            categoryCourse = new CategoryCourse();
        }
        // A non-blank title becomes a substring pattern, e.g. "abc" to "%abc%", mutating the
        // caller's filter.
        if (StringUtils.isNotBlank(categoryCourse.getTitle())) {
            categoryCourse.setTitle("%" + categoryCourse.getTitle() + "%");
        }
        long count = categoryCourseRepository.count(categoryCourse);
        // Start offset and page size for the query come from OnePage.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // No matches returns the empty page without fetching rows.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Rows come ordered by the sort field ascending.
        List<CategoryCourse> courseList = categoryCourseRepository.find(categoryCourse, onePage.getStart(), onePage.getPageSize(), Sort.by("sort"));
        onePage.setList(courseList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(CategoryCourse categoryCourse) {
        if (Objects.isNull(categoryCourse)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Saved courses always start as NORMAL.
        categoryCourse.setStatus(BaseStatusEnum.NORMAL);
        categoryCourseRepository.save(categoryCourse);
        return ApiResult.ok(categoryCourse);
    }

    @Override
    public ApiResult update(CategoryCourse categoryCourse) {
        // Update needs an id; otherwise PARAMETER_ERROR and no write.
        if (Objects.isNull(categoryCourse) || Objects.isNull(categoryCourse.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        categoryCourseRepository.update(categoryCourse);
        return ApiResult.ok(categoryCourse);
    }

    @Override
    public ApiResult getCourse(String uid, Long categoryId) {
        // A blank uid is rejected first; past this check uid plays no part in building the list.
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(categoryId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Filter example: this category, NORMAL status only.
        CategoryCourse courseFilter = new CategoryCourse();
        courseFilter.setCategoryId(categoryId);
        courseFilter.setStatus(BaseStatusEnum.NORMAL);
        List<CategoryCourseVO> courseList = new ArrayList<>();
        // One ware query runs per course, so a category with 10 courses costs 11 repository calls.
        for (CategoryCourse course : categoryCourseRepository.find(courseFilter, Sort.by("sort"))) {
            CategoryCourseWare filter = new CategoryCourseWare();
            filter.setCourseId(course.getId());
            filter.setStatus(BaseStatusEnum.NORMAL);
            // Wares are filtered the same way: this course, NORMAL status, sort order.
            List<CategoryCourseWare> wareList = categoryCourseWareRepository.find(filter, Sort.by("sort"));
            // 播放内容只经 getVideo 加密给出
            wareList.forEach(ware -> ware.setContent(null));

            // Each course is bundled with its wares in one VO, keeping course order.
            CategoryCourseVO courseVO = new CategoryCourseVO();
            courseVO.setCourse(course);
            courseVO.setWareList(wareList);
            courseList.add(courseVO);
        }
        // A category without NORMAL courses yields ok with an empty list.
        return ApiResult.ok(courseList);
    }

    @Override
    public ApiResult getVideo(String uid, Long id) {
        // Only the id is validated; uid is handed to the history service as received.
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The lookup is by id alone; status is not checked.
        CategoryCourseWare courseWare = categoryCourseWareRepository.find(id);
        if (Objects.isNull(courseWare)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // History is saved before encryption, so at call time the ware still holds its plain
        // content.
        memberHistoryService.saveCourseMemberHistory(uid, courseWare);
        // The returned object's content is replaced with its AES-encrypted form.
        courseWare.setContent(EncryptUtils.aesEncrypt(courseWare.getContent()));
        return ApiResult.ok(courseWare);
    }
}
