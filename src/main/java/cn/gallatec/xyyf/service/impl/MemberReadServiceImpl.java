/*
 * Records members' readings and the social activity around them: saving reads with a best star
 * score per lesson, comments, like toggles, plays, soft deletes, and paged listings. Comments,
 * likes and plays on a member read each push its hot index by a fixed weight, and the hot listing
 * sorts by that index. Like toggling keeps one like log per member and target, and isLike reads
 * the status of that same log. Every paged query counts first and only fetches a page when the
 * count is non-zero.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonRecommend;
import cn.gallatec.xyyf.entity.LikeLog;
import cn.gallatec.xyyf.entity.MemberLessonStar;
import cn.gallatec.xyyf.entity.MemberLessonStarLog;
import cn.gallatec.xyyf.entity.MemberRead;
import cn.gallatec.xyyf.entity.ReadComment;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.ReaderTypeEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.LessonRecommendRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.LikeLogRepository;
import cn.gallatec.xyyf.repository.MemberLessonStarLogRepository;
import cn.gallatec.xyyf.repository.MemberLessonStarRepository;
import cn.gallatec.xyyf.repository.MemberReadRepository;
import cn.gallatec.xyyf.repository.ReadCommentRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberReadService;
import cn.gallatec.xyyf.vo.LessonRecommendVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class MemberReadServiceImpl implements MemberReadService {

    /**
     * Hot-index weights: one comment counts as 300, one like as 100 and one play as 1, so a read
     * with two comments, three likes and ten plays has gained 600 + 300 + 10 = 910.
     */
    private static final int COMMENT_HOT_INDEX = 300;

    private static final int LIKE_HOT_INDEX = 100;

    private static final int PLAY_HOT_INDEX = 1;

    @Autowired
    private MemberReadRepository memberReadRepository;

    @Autowired
    private ReadCommentRepository readCommentRepository;
    @Autowired
    private LikeLogRepository likeLogRepository;
    @Autowired
    private LessonRecommendRepository lessonRecommendRepository;
    @Autowired
    private LessonRepository lessonRepository;
    @Autowired
    private MemberLessonStarLogRepository memberLessonStarLogRepository;
    @Autowired
    private MemberLessonStarRepository memberLessonStarRepository;

    @Autowired
    private UserRepo userRepo;
    @Override
    public ApiResult read(MemberRead memberRead) {
        // The read is saved before any star handling, so it is stored even when it carries no
        // star.
        memberRead = memberReadRepository.save(memberRead);
        if (Objects.nonNull(memberRead.getStar())) {
            // The best-star row is keyed by member, lesson and the READER node type, so each
            // member has at most one such row per lesson.
            MemberLessonStar memberLessonStar = memberLessonStarRepository.getByUidAndLessonIdAndNodeType(memberRead.getUid(),memberRead.getLessonId(),NodeTypeEnum.READER);
            if(Objects.isNull(memberLessonStar)){
                memberLessonStar = new MemberLessonStar();
                memberLessonStar.setUid(memberRead.getUid());
                memberLessonStar.setNodeType(NodeTypeEnum.READER);
                memberLessonStar.setLessonId(memberRead.getLessonId());
                memberLessonStar.setStar(memberRead.getStar());
                memberLessonStarRepository.save(memberLessonStar);
            }else {
                // keep only the best star score for the lesson
                Integer oldStar = memberLessonStar.getStar();
                // For example, a stored 3 becomes 5 when this read scores 5, but stays 3 when it
                // scores 2, and then no update is issued.
                if (memberRead.getStar() > oldStar){
                    memberLessonStar.setStar(memberRead.getStar());
                    memberLessonStarRepository.update(memberLessonStar);
                }
            }
            // A star log is written for every read that carries a star, whether or not the best
            // score changed.
            MemberLessonStarLog memberLessonStarLog = new MemberLessonStarLog();
            memberLessonStarLog.setLessonId(memberRead.getLessonId());
            memberLessonStarLog.setUid(memberRead.getUid());
            memberLessonStarLog.setNodeType(NodeTypeEnum.READER);
            memberLessonStarLogRepository.save(memberLessonStarLog);
        }
        return ApiResult.ok(memberRead);
    }

    @Override
    @Transactional
    public ApiResult comment(ReadComment readComment) {
        readComment = readCommentRepository.save(readComment);
        // Only comments on member reads raise the target's hot index; other comment types are just
        // saved.
        if (ReaderTypeEnum.READER.equals(readComment.getType())) {
            memberReadRepository.addHotIndex(readComment.getTargetId(), COMMENT_HOT_INDEX);
        }
        return ApiResult.ok(readComment);
    }

    @Override
    @Transactional
    public ApiResult likeOrUnlike(LikeLog likeLog) {
        Integer likeCount = 0;
        // One log per member and target: a call likes the target unless its log is normal, in
        // which case it takes the like back. A member read moves 100 hot index per like, while a
        // lesson recommendation only moves its like count.
        LikeLog dbLikeLog = likeLogRepository.findFirst(likeLog);
        // With no log, or a log in any status other than NORMAL, the call counts as a like; only a
        // NORMAL log turns it into an unlike.
        boolean like = Objects.isNull(dbLikeLog) || !BaseStatusEnum.NORMAL.equals(dbLikeLog.getStatus());
        if (ReaderTypeEnum.READER.equals(likeLog.getType())) {
            if (like) {
                memberReadRepository.addLikeAmount(likeLog.getTargetId());
                memberReadRepository.addHotIndex(likeLog.getTargetId(), LIKE_HOT_INDEX);
            } else {
                memberReadRepository.reduceLikeAmount(likeLog.getTargetId());
                memberReadRepository.reduceHotIndex(likeLog.getTargetId(), LIKE_HOT_INDEX);
            }
            // Re-read after the change so the returned count includes this call; a missing
            // target makes this throw.
            MemberRead memberRead = memberReadRepository.find(likeLog.getTargetId());
            likeCount = memberRead.getLikeAmount();
        } else {
            if (like) {
                lessonRecommendRepository.addLikeAmount(likeLog.getTargetId());
            } else {
                lessonRecommendRepository.reduceLikeAmount(likeLog.getTargetId());
            }
            // A like on a recommendation changes only its like count, which is then read back for
            // the response.
            LessonRecommend lessonRecommend = lessonRecommendRepository.find(likeLog.getTargetId());
            likeCount = lessonRecommend.getLikeAmount();
        }
        // When a stored log exists, that object is the one given to save, so the status of the
        // existing log is what changes.
        likeLog = Objects.isNull(dbLikeLog) ? likeLog : dbLikeLog;
        // The saved status mirrors the action just taken: NORMAL after a like, ABNORMAL after an
        // unlike, which is what the next call and isLike read.
        likeLog.setStatus(like ? BaseStatusEnum.NORMAL : BaseStatusEnum.ABNORMAL);
        likeLogRepository.save(likeLog);
        return ApiResult.ok(likeCount);
    }

    @Override
    @Transactional
    public ApiResult play(Long readId) {
        // Each play adds one to the play count and one point of hot index.
        memberReadRepository.addPlayAmount(readId);
        memberReadRepository.addHotIndex(readId, PLAY_HOT_INDEX);
        return ApiResult.ok();
    }

    @Override
    public ApiResult recommend() {
        // All recommendations are loaded in ascending order of their sort field, and that order is
        // kept in the response.
        List<LessonRecommend> lessonRecommends = lessonRecommendRepository.findAll(SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>(){
            {
                put("sort", BaseOrderEnum.ASC);
            }
        }));

        List<Long> lessonIds = new ArrayList<>();
        lessonRecommends.forEach(lessonRecommend -> {
            lessonIds.add(lessonRecommend.getLessonId());
        });
        // Lessons are fetched in one batch by the collected ids instead of one query per
        // recommendation.
        List<Lesson> lessonList = lessonRepository.findByIds(lessonIds);
        // Collectors.toMap throws IllegalStateException if the returned list holds two lessons
        // with the same id.
        Map<Long, Lesson> lessonMap = lessonList.stream().collect(Collectors.toMap(Lesson::getId, lesson -> lesson));

        List<LessonRecommendVO> recommendVOList = new ArrayList<>();
        lessonRecommends.forEach(lessonRecommend -> {
            LessonRecommendVO lessonRecommendVO = new LessonRecommendVO();
            lessonRecommendVO.setLessonRecommend(lessonRecommend);
            // A recommendation whose lesson was not returned gets a null lesson in its view
            // object.
            lessonRecommendVO.setLesson(lessonMap.get(lessonRecommend.getLessonId()));
            recommendVOList.add(lessonRecommendVO);
        });
        return ApiResult.ok(recommendVOList);
    }

    @Override
    public ApiResult hot(MemberRead memberRead, Integer pageNo, Integer pageSize) {
        // The caller's filter object is changed in place so that only NORMAL reads are counted and
        // listed, which excludes reads removed by del.
        memberRead.setStatus(BaseStatusEnum.NORMAL);
        long count = memberReadRepository.count(memberRead);
        OnePage onePage = new OnePage<>(count, pageNo, pageSize);
        // With zero matches the empty page is returned at once and the list query is skipped.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // The page holds the hottest reads first, ordered by descending hot index.
        List<MemberRead> memberReadList = memberReadRepository.find(memberRead, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
            {
                put("hotIndex", BaseOrderEnum.DESC);
            }
        }));
        onePage.setList(memberReadList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult del(Long readId, String uid) {
        // A missing read gives NOT_RESOURSE, and a uid that differs under Objects.equals gives
        // ACCESS_DENIED, so only the owner can remove a read.
        MemberRead memberRead = memberReadRepository.find(readId);
        if (Objects.isNull(memberRead)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        if (!Objects.equals(uid, memberRead.getUid())) {
            return ApiResult.error(ApiCode.ACCESS_DENIED);
        }
        // Removal is soft: the status becomes ABNORMAL and the row stays, dropping it from the hot
        // and myRead listings, which filter on NORMAL.
        memberRead.setStatus(BaseStatusEnum.ABNORMAL);
        memberReadRepository.update(memberRead);
        return ApiResult.ok();
    }

    @Override
    public ApiResult findComment(ReadComment readComment, Integer pageNo, Integer pageSize) {
        // Only NORMAL comments are counted and listed, newest first by creation time.
        readComment.setStatus(BaseStatusEnum.NORMAL);
        long count = readCommentRepository.count(readComment);
        OnePage onePage = new OnePage<>(count, pageNo, pageSize);
        if (0 == count) {
            return ApiResult.ok(onePage);
        }
        List<ReadComment> readComments = readCommentRepository.find(readComment, onePage.getStart(), onePage.getPageSize(),
                SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
                    {
                        put("gmtCreated", BaseOrderEnum.DESC);
                    }
                }));
        onePage.setList(readComments);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult isLike(LikeLog likeLog) {
        // Only the first matching log decides the answer; no log, or a first log that is not
        // NORMAL, means not liked.
        List<LikeLog> likeLogs = likeLogRepository.find(likeLog);
        if (CollectionUtils.isEmpty(likeLogs)) {
            return ApiResult.ok(Boolean.FALSE);
        }
        LikeLog dbLikeLog = likeLogs.get(0);
        if (BaseStatusEnum.NORMAL.equals(dbLikeLog.getStatus())) {
            return ApiResult.ok(Boolean.TRUE);
        }
        return ApiResult.ok(Boolean.FALSE);
    }

    @Override
    public ApiResult myRead(String uid, Integer pageNo, Integer pageSize) {
        // A fresh filter holds just the member id and NORMAL status, so the page lists only that
        // member's undeleted reads, newest first.
        MemberRead memberRead = new MemberRead();
        memberRead.setUid(uid);
        memberRead.setStatus(BaseStatusEnum.NORMAL);
        long count = memberReadRepository.count(memberRead);
        OnePage onePage = new OnePage<>(count, pageNo, pageSize);
        if (0 == count) {
            return ApiResult.ok(onePage);
        }
        List<MemberRead> memberReadList = memberReadRepository.find(memberRead, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("gmtCreated", BaseOrderEnum.DESC);
        }}));
        onePage.setList(memberReadList);
        return ApiResult.ok(onePage);
    }
}
