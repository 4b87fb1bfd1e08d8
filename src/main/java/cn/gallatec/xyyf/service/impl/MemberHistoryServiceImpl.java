/*
 * Keeps one viewing-history row per user and course or topic id, and reads a user's history back
 * as two repository lists joined together. Course and topic views both go through saveHistory,
 * which refreshes gmtModified on an existing row and otherwise inserts a new one.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.entity.MemberHistory;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import cn.gallatec.xyyf.repository.MemberHistoryRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberHistoryService;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberHistoryServiceImpl implements MemberHistoryService {

    @Autowired
    private MemberHistoryRepository memberHistoryRepository;

    /**
     * 7 天以前的历史记录最多取的条数
     */
    private static final int OLDER_HISTORY_LIMIT = 20;

    @Override
    public ApiResult getHistoryByUid(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        List<MemberHistory> historyList = memberHistoryRepository.getHistoryByUid(uid);
        // Recent rows come first, and at most OLDER_HISTORY_LIMIT older rows are appended to the
        // same list, so the list returned by the first query must accept additions.
        historyList.addAll(memberHistoryRepository.getOlderHistoryByUid(uid, OLDER_HISTORY_LIMIT));
        return ApiResult.ok(historyList);
    }

    @Override
    public void saveCourseMemberHistory(String uid, CategoryCourseWare categoryCourseWare) {
        saveHistory(uid, categoryCourseWare.getCourseId());
    }

    @Override
    public void saveTopicMemberHistory(String uid, NCategoryTopicRelation topicRelation) {
        // Topic ids are stored in the same courseId field as course ids.
        saveHistory(uid, topicRelation.getTopicId());
    }

    /**
     * 每个用户每门课程（专题）一条记录，再次观看时只刷新修改时间
     */
    private void saveHistory(String uid, Long courseId) {
        // The lookup by uid and id decides between refresh and insert, so a second view of the
        // same id only moves gmtModified forward.
        MemberHistory history = memberHistoryRepository.getFirstByUidAndCourseId(uid, courseId);
        if (Objects.nonNull(history)) {
            history.setGmtModified(new Date());
            memberHistoryRepository.update(history);
            return;
        }
        history = new MemberHistory();
        history.setUid(uid);
        history.setCourseId(courseId);
        history.setGmtCreated(new Date());
        history.setGmtModified(new Date());
        memberHistoryRepository.save(history);
    }
}
