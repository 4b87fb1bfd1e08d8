/*
 * Assembles the app home screen for one member and serves a few small refresh and record calls.
 * home resolves the member and grade first, then fills a HomeVO section by section: races,
 * banners, the member's recommended courses with their current lesson, home book lists, the
 * schedule for the member's week since registration, and report, message and daily study data.
 * Each section reads from repositories and from one shared current time. Every public method
 * answers through ApiResult, with NO_UID or PARAMETER_ERROR for missing input.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.entity.CategoryCourse;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.MemberStudyLog;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.entity.NHomeCategory;
import cn.gallatec.xyyf.entity.NewCourseRecommend;
import cn.gallatec.xyyf.entity.Schedule;
import cn.gallatec.xyyf.entity.StudyRecord;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.BannerRepository;
import cn.gallatec.xyyf.repository.CategoryCourseRepository;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.DailyStudyRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.MemberReportRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.MemberStudyLogRepository;
import cn.gallatec.xyyf.repository.MessageRepository;
import cn.gallatec.xyyf.repository.NCategoryItemRepository;
import cn.gallatec.xyyf.repository.NCategoryRecordRepository;
import cn.gallatec.xyyf.repository.NCategoryRepository;
import cn.gallatec.xyyf.repository.NHomeCategoryRepository;
import cn.gallatec.xyyf.repository.NewCourseRecommendRepository;
import cn.gallatec.xyyf.repository.ScheduleRepository;
import cn.gallatec.xyyf.repository.ScheduleWareRepository;
import cn.gallatec.xyyf.repository.StudyRecordRepository;
import cn.gallatec.xyyf.repository.kt.KTRaceRepository;
import cn.gallatec.xyyf.repository.kt.KTSubscribeRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.HomeService;
import cn.gallatec.xyyf.service.MessageService;
import cn.gallatec.xyyf.vo.Home;
import cn.gallatec.xyyf.vo.HomeVO;
import cn.gallatec.xyyf.vo.LessonListVO;
import cn.gallatec.xyyf.vo.NCategoryVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class HomeServiceImpl implements HomeService {

    @Autowired
    private MemberRepository memberRepository;
    @Autowired
    private KTRaceRepository ktRaceRepository;
    @Autowired
    private KTSubscribeRepository ktSubscribeRepository;
    @Autowired
    private BannerRepository bannerRepository;
    @Autowired
    private NewCourseRecommendRepository newCourseRecommendRepository;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private LessonRepository lessonRepository;
    @Autowired
    private MemberStudyLogRepository memberStudyLogRepository;
    @Autowired
    private NHomeCategoryRepository nHomeCategoryRepository;
    @Autowired
    private NCategoryRepository nCategoryRepository;
    @Autowired
    private NCategoryRecordRepository nCategoryRecordRepository;
    @Autowired
    private NCategoryItemRepository nCategoryItemRepository;
    @Autowired
    private ScheduleRepository scheduleRepository;
    @Autowired
    private ScheduleWareRepository scheduleWareRepository;
    @Autowired
    private MemberReportRepository memberReportRepository;
    @Autowired
    private MessageRepository messageRepository;
    @Autowired
    private MessageService messageService;
    @Autowired
    private DailyStudyRepository dailyStudyRepository;
    @Autowired
    private StudyRecordRepository studyRecordRepository;
    @Autowired
    private CategoryCourseRepository categoryCourseRepository;
    @Autowired
    private UserRepo userRepo;

    /**
     * parentRecommendVersion（调用方传入的渠道号）不影响首页内容
     */
    @Override
    public ApiResult<HomeVO> home(String uid, GradeEnum grade, String parentRecommendVersion) {
        // A blank uid skips the lookup, so blank and unknown uids both end in NO_UID.
        Member member = StringUtils.isBlank(uid) ? null : memberRepository.getByUid(uid);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        // The grade argument takes precedence over the member's stored grade, and the call fails
        // only when both are null.
        if (Objects.isNull(grade)) {
            grade = member.getGrade();
        }
        if (Objects.isNull(grade)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // One timestamp is used for race end times, the registration week and the daily study
        // window, so all sections agree on the same instant.
        Date now = new Date();
        HomeVO homeVO = new HomeVO();
        homeVO.setMember(member);

        //已订阅的未结束赛事，无则为本年级全部未结束赛事，最多两场
        Home home = new Home();
        // subscribe stays true only when subscribed races that have not yet ended exist.
        // Subscriptions whose races have all ended also fall back to the grade list and clear the
        // flag.
        homeVO.setSubscribe(true);
        List<Long> raceIds = ktSubscribeRepository.findRaceIdByUidAndGrade(uid, grade);
        List<Race> raceList = raceIds.isEmpty() ? new ArrayList<>()
            : ktRaceRepository.findByIdInAndEndTimeGreaterThanAndStatusOrderByStartTimeAsc(raceIds, now, BaseStatusEnum.NORMAL);
        if (raceList.isEmpty()) {
            raceList = ktRaceRepository.findByEndTimeGreaterThanAndStatusAndGradeOrderByStartTimeAsc(now, BaseStatusEnum.NORMAL, grade);
            homeVO.setSubscribe(false);
        }
        // Both race queries order by start time ascending, so the two soonest races are kept; with
        // five races, indexes 0 and 1 remain.
        home.setRaces(raceList.size() > 2 ? raceList.subList(0, 2) : raceList);
        home.setBannerList(banners(0));
        homeVO.setHome(home);
        // The card and exit banners each take the first NORMAL banner of their type by sort order,
        // or null when there is none.
        homeVO.setCardBanner(banners(1).stream().findFirst().orElse(null));
        homeVO.setExitBanner(banners(2).stream().findFirst().orElse(null));

        //用户所选课程及当前学到的课时，未学过的为新课程
        List<LessonListVO> lessonList = new ArrayList<>();
        // isNewCourseList runs parallel to lessonList. Entry i is true when the course at index i
        // has no study log, and in that case its currentLesson stays unset.
        List<Boolean> isNewCourseList = new ArrayList<>();
        // Courses come in the recommendation's sort order, and each one costs up to three
        // repository lookups.
        for (NewCourseRecommend recommend : newCourseRecommendRepository.getByUidAndGradeOrderBySort(uid, grade)) {
            LessonListVO lessonListVO = new LessonListVO();
            lessonListVO.setCourse(courseRepository.find(recommend.getCourseId()));
            MemberStudyLog studyLog = memberStudyLogRepository.lastStudyLesson(uid, recommend.getCourseId());
            if (Objects.nonNull(studyLog)) {
                lessonListVO.setCurrentLesson(lessonRepository.find(studyLog.getLessonId()));
            }
            lessonList.add(lessonListVO);
            isNewCourseList.add(Objects.isNull(studyLog));
        }
        homeVO.setLessonList(lessonList);
        homeVO.setIsNewCourseList(isNewCourseList);

        //首页书单
        List<NCategoryVO> categoryList = new ArrayList<>();
        for (NHomeCategory homeCategory : nHomeCategoryRepository.findByStatusOrderBySortAsc(BaseStatusEnum.NORMAL)) {
            NCategoryRecord record = nCategoryRecordRepository.find(homeCategory.getCategoryRecordId());
            // Home entries whose record is missing or not NORMAL are dropped, so categoryList can
            // be shorter than the list of home entries.
            if (Objects.isNull(record) || record.getStatus() != BaseStatusEnum.NORMAL) {
                continue;
            }
            NCategoryVO categoryVO = new NCategoryVO();
            categoryVO.setCategory(nCategoryRepository.find(record.getCategoryId()));
            categoryVO.setCategoryRecord(record);
            categoryVO.setCourseList(nCategoryItemRepository.findByCategoryRecordIdAndStatusOrderBySortAsc(record.getId(), BaseStatusEnum.NORMAL));
            categoryList.add(categoryVO);
        }
        homeVO.setCategoryList(categoryList);

        //宝贝课表：注册后的第几周
        long registered = Objects.isNull(member.getGmtCreated()) ? now.getTime() : member.getGmtCreated().getTime();
        // The cast applies to the day count before the division, and integer division truncates.
        // So 0 to 6 days is week 1, and 15 days gives 15/7 = 2, which is week 3.
        int weekSeq = (int) TimeUnit.MILLISECONDS.toDays(now.getTime() - registered) / 7 + 1;
        // The schedule is looked up by the grade's enum name and the week number; with no match,
        // scheduleWares is left unset.
        Schedule schedule = scheduleRepository.oneWeekSeqData(grade.name(), weekSeq);
        if (Objects.nonNull(schedule)) {
            homeVO.setScheduleWares(scheduleWareRepository.getByScheduleIdAndStatusOrderBySortAsc(schedule.getId(), BaseStatusEnum.NORMAL));
        }

        homeVO.setReportCount(memberReportRepository.getUnreadCount(uid));
        homeVO.setMessage(messageRepository.findOne());
        homeVO.setMessageList(messageRepository.findByUidAndStatusOrderByGmtCreatedDesc(uid, BaseStatusEnum.NORMAL));
        // getData unwraps the count from the message service's ApiResult, which
        // refreshMessageCount returns whole.
        homeVO.setUnReadMessageCount(messageService.unreadMsgCount(uid).getData());
        // This picks the daily study whose window holds now (start at or before, end after), with
        // the latest start winning.
        homeVO.setDailyStudy(dailyStudyRepository.findFirstByStatusAndStartTimeLessThanEqualAndEndTimeGreaterThanOrderByStartTimeDesc(BaseStatusEnum.NORMAL, now, now));
        return ApiResult.ok(homeVO);
    }

    /**
     * type：0 首页列表，1 卡片，2 退出页
     */
    private List<Banner> banners(int type) {
        Banner banner = new Banner();
        banner.setType(type);
        banner.setStatus(BaseStatusEnum.NORMAL);
        return bannerRepository.find(banner, Sort.by("sort"));
    }

    @Override
    public ApiResult getIntegral(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        // A blank uid is refused before the repository is called; otherwise the integral value is
        // returned as found.
        return ApiResult.ok(userRepo.findIaasIntegral(uid));
    }

    @Override
    public ApiResult refreshMessageCount(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        return messageService.unreadMsgCount(uid);
    }

    /**
     * 专区下上架的图书馆课程数
     */
    @Override
    public ApiResult refreshCourseCount(String uid, Category category) {
        // uid is not used; only the category id decides the count.
        if (Objects.isNull(category) || Objects.isNull(category.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        CategoryCourse course = new CategoryCourse();
        course.setCategoryId(category.getId());
        course.setStatus(BaseStatusEnum.NORMAL);
        // Counts the NORMAL category-course links for the category id.
        return ApiResult.ok(categoryCourseRepository.count(course));
    }

    @Override
    public ApiResult updateStudyRecord(StudyRecord studyRecord) {
        if (Objects.isNull(studyRecord.getDailyStudyId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // A study record is unique per daily study and uid: an existing one is updated, otherwise
        // the input is inserted and the saved entity returned.
        StudyRecord record = studyRecordRepository.findByDailyStudyIdAndUid(studyRecord.getDailyStudyId(), studyRecord.getUid());
        if (Objects.isNull(record)) {
            return ApiResult.ok(studyRecordRepository.save(studyRecord));
        }
        // Taking the stored id makes the update hit the existing row. gmtModified is set only on
        // this path, not on insert.
        studyRecord.setId(record.getId());
        studyRecord.setGmtModified(new Date());
        studyRecordRepository.update(studyRecord);
        return ApiResult.ok(studyRecord);
    }
}
