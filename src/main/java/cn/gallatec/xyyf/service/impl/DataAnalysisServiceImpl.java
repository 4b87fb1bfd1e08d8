/*
 * Builds admin analytics: per-day site statistics, course popularity counts over a date range, and
 * per-member lookups. statistics assembles one day from several sources: the per-action click
 * counts from eventStatistics, registration and visit figures, paid-user sets across channels,
 * average online time, and the course counts from hotCourse. The range methods expand the dates
 * through days and call the per-day builders once for each day, so cost grows with the length of
 * the range. Course counts are keyed by HotCourseStatisticsVO property names and written onto
 * beans through Spring's BeanWrapper.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.EventStatistics;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.MemberEvent;
import cn.gallatec.xyyf.entity.MemberEventStatistics;
import cn.gallatec.xyyf.entity.MemberOnlineTime;
import cn.gallatec.xyyf.enums.ActionEnum;
import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.repository.ChannelRepository;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.MemberEventRepository;
import cn.gallatec.xyyf.repository.MemberOnlineTimeRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.repository.ProductRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DataAnalysisService;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.HotCourseStatisticsVO;
import cn.gallatec.xyyf.vo.MemberInfoVO;
import cn.gallatec.xyyf.vo.MemberOnlineTimeVO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataAnalysisServiceImpl implements DataAnalysisService {

    @Autowired
    private MemberEventRepository memberEventRepository;
    @Autowired
    private MemberRepository memberRepository;
    @Autowired
    private MemberOnlineTimeRepository memberOnlineTimeRepository;
    @Autowired
    private OrderInfoRepository orderInfoRepository;
    @Autowired
    private ProductRepository productRepository;
    @Autowired
    private ChannelRepository channelRepository;
    @Autowired
    private CourseRepository courseRepository;

    @Override
    public ApiResult dayData(String date) {
        return ApiResult.ok(statistics(date));
    }

    @Override
    public ApiResult data(String startDate, String endDate) {
        List<EventStatistics> list = new ArrayList<>();
        // One EventStatistics per day, in date order, from startDate to endDate inclusive.
        days(startDate, endDate).forEach(day -> list.add(statistics(day)));
        return ApiResult.ok(list);
    }

    @Override
    public ApiResult hotCourse(String startDate, String endDate) {
        Map<String, Integer> total = new HashMap<>();
        // The per-day maps are summed by key; a key counted 3 on one day and 5 on the next ends at
        // 8.
        days(startDate, endDate).forEach(day -> hotCourse(day).forEach((k, v) -> total.merge(k, v, Integer::sum)));
        HotCourseStatisticsVO vo = new HotCourseStatisticsVO();
        // Every key was checked against HotCourseStatisticsVO's writable properties in
        // addCourseCount, so each can be set by name; properties with no events stay unset.
        PropertyAccessorFactory.forBeanPropertyAccess(vo).setPropertyValues(total);
        return ApiResult.ok(vo);
    }

    /**
     * 按手机号查用户及其已支付订单
     */
    @Override
    public ApiResult memberInfo(String mobile) {
        Member member = memberRepository.findByMobile(mobile);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_MOBILE);
        }
        List<MemberInfoVO.OrderInfoVO> orderInfoList = new ArrayList<>();
        // Only orders with pay status SUCCESS are included, newest first.
        orderInfoRepository.findByUidAndPayStatusOrderByGmtCreatedDesc(member.getUid(), PayStatusEnum.SUCCESS).forEach(orderInfo -> {
            MemberInfoVO.OrderInfoVO orderInfoVO = new MemberInfoVO.OrderInfoVO();
            orderInfoVO.setOrderInfo(orderInfo);
            // Orders without a productId get a null product, and the product lookup is skipped.
            orderInfoVO.setProduct(orderInfo.getProductId() == null ? null : productRepository.find(orderInfo.getProductId()));
            orderInfoList.add(orderInfoVO);
        });
        MemberInfoVO vo = new MemberInfoVO();
        vo.setMember(member);
        vo.setOrderInfoList(orderInfoList);
        return ApiResult.ok(vo);
    }

    /**
     * 用户每天的在线时长与行为次数（控制器按 uid, startDay, endDay 传入）
     */
    @Override
    public ApiResult memberEventData(String uid, String startDay, String endDay) {
        List<MemberOnlineTimeVO> list = new ArrayList<>();
        // One entry per online-time row, so days with no such row for this member are absent; each
        // entry adds that member's click counts for the same day.
        memberOnlineTimeRepository.findMemberData(uid, startDay, endDay).forEach(onlineTime -> {
            MemberOnlineTimeVO vo = new MemberOnlineTimeVO();
            vo.setDay(onlineTime.getDay());
            vo.setMemberOnlineTime(onlineTime);
            vo.setMemberEventStatistics(eventStatistics(uid, onlineTime.getDay()));
            list.add(vo);
        });
        return ApiResult.ok(list);
    }

    private List<String> days(String startDate, String endDate) {
        List<String> days = new ArrayList<>();
        // Inclusive at both ends: a three-day span gives three ISO date strings. If startDate is
        // after endDate the list is empty, and a malformed date throws DateTimeParseException.
        for (LocalDate d = LocalDate.parse(startDate); !d.isAfter(LocalDate.parse(endDate)); d = d.plusDays(1)) {
            days.add(d.toString());
        }
        return days;
    }

    private EventStatistics statistics(String day) {
        EventStatistics statistics = new EventStatistics();
        // The per-action counts for all users are copied in, without id and gmtCreated, before the
        // other fields are filled.
        BeanUtils.copyProperties(eventStatistics(null, day), statistics, "id", "gmtCreated");
        // New registrations between the day bounds that DateUtil derives from day; sum adds the
        // first column of the returned rows.
        statistics.setAppendUser(sum(memberRepository.newRegisterAmount(DateUtil.formatPreDayStartTime(day), DateUtil.formatPreDayEndTime(day))));
        // Total registrations up to the end bound that DateUtil derives from day.
        statistics.setTotalUser(sum(memberRepository.registerAmount(DateUtil.formatPreDayEndTime(day))));
        statistics.setUv(memberEventRepository.dailyTotalUv(day));
        // A set, so a user who paid in several channels counts only once in totalVipUser.
        Set<String> vipUser = new HashSet<>();
        for (Channel channel : channelRepository.findAll()) {
            vipUser.addAll(orderInfoRepository.userCountByChannelCode(channel.getCode()));
        }
        statistics.setTotalVipUser(vipUser.size());
        // VIP visitors are the day's users found in the paid-user set; that set itself is not
        // limited to the day.
        statistics.setVipUv((int) memberEventRepository.dailyUser(day).stream().filter(vipUser::contains).count());
        MemberOnlineTime onlineTime = new MemberOnlineTime();
        onlineTime.setDay(day);
        // A null timeAcc counts as 0, the mean is truncated to int, and a day with no rows gives
        // 0; for example 10, null and 20 average to 10.
        statistics.setAvgOnlineTime((int) memberOnlineTimeRepository.find(onlineTime).stream().mapToLong(t -> t.getTimeAcc() == null ? 0 : t.getTimeAcc()).average().orElse(0));
        // Course counts are written last, by property name, onto the same bean.
        PropertyAccessorFactory.forBeanPropertyAccess(statistics).setPropertyValues(hotCourse(day));
        return statistics;
    }

    /**
     * 语文/数学一至四年级课程的访问次数（VOne）与互动、跟读次数（VTwo），键为 HotCourseStatisticsVO 的属性名
     */
    private Map<String, Integer> hotCourse(String day) {
        Map<String, Integer> result = new HashMap<>();
        addCourseCount(result, memberEventRepository.dailyPv(day), "VOne");
        addCourseCount(result, memberEventRepository.dailyAction(day, ActionEnum.STEP_INTERACTIVE.name(), ActionEnum.STEP_LESSON_READ.name()), "VTwo");
        return result;
    }

    /**
     * Each row is read as a count in column 0 and a course id in column 1. The BeanWrapper over a
     * blank HotCourseStatisticsVO is used only to test property names.
     */
    private void addCourseCount(Map<String, Integer> result, List<Object[]> rows, String suffix) {
        BeanWrapper vo = PropertyAccessorFactory.forBeanPropertyAccess(new HotCourseStatisticsVO());
        for (Object[] row : rows) {
            // One course lookup per row.
            Course course = courseRepository.find(((Number) row[1]).longValue());
            // Rows whose course, category or grade is missing cannot form a property name, so they
            // are skipped.
            if (course == null || course.getCategory() == null || course.getGrade() == null) {
                continue;
            }
            // The name is the lower-case category, then the grade with GRADE removed and
            // capitalised, then the suffix; for instance constants MATH and GRADEONE with VOne
            // give mathOneVOne.
            String property = course.getCategory().name().toLowerCase() + StringUtils.capitalize(course.getGrade().name().replace("GRADE", "").toLowerCase()) + suffix;
            // Names with no matching writable property are dropped here; otherwise the later
            // setPropertyValues call would throw NotWritablePropertyException.
            if (vo.isWritableProperty(property)) {
                // Several courses can map to the same name; their counts are added together.
                result.merge(property, ((Number) row[0]).intValue(), Integer::sum);
            }
        }
    }

    /**
     * 一天内错题本、配音秀、学习报告、预习、学校上课、复习的点击次数；uid 为空时统计全部用户
     */
    private MemberEventStatistics eventStatistics(String uid, String day) {
        // Six separate count queries per call; when uid is null the filter carries only day and
        // action.
        MemberEventStatistics statistics = new MemberEventStatistics();
        statistics.setDay(day);
        statistics.setWrongQuestions(count(uid, day, ActionEnum.WRONG_QUESTIONS));
        statistics.setMemberRead(count(uid, day, ActionEnum.MEMBER_READ));
        statistics.setLearnReport(count(uid, day, ActionEnum.LEARN_REPORT));
        statistics.setPrepare(count(uid, day, ActionEnum.PREPARE));
        statistics.setSchoolStudy(count(uid, day, ActionEnum.SCHOOL_STUDY));
        statistics.setReview(count(uid, day, ActionEnum.REVIEW));
        return statistics;
    }

    private Integer count(String uid, String day, ActionEnum action) {
        MemberEvent event = new MemberEvent();
        event.setUid(uid);
        event.setDay(day);
        event.setAction(action);
        // The long count is narrowed to int.
        return (int) memberEventRepository.count(event);
    }

    private Integer sum(List<Object[]> rows) {
        // Adds the first column of each row; an empty list gives 0.
        return rows.stream().mapToInt(row -> ((Number) row[0]).intValue()).sum();
    }
}
