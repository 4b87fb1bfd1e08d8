/*
 * Builds statistics from repository queries, the authorization and order repos, and Redis sorted
 * sets. The daily method turns per-channel event, order and member counts into DailyReport rows
 * and stores them once per day. The behavior ranking scores users by their position in four
 * ordered lists (online time, logins, previews, reviews) and sums those positions in a composite
 * Redis sorted set. The detail methods assemble per-user login, study and order views. Private
 * helpers format ratios as strings and add rank scores to the composite set; the sorted sets are
 * the only state kept between calls, and each ranking call clears and rebuilds them.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.DailyReport;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.MemberLessonStepLog;
import cn.gallatec.xyyf.entity.MemberLoginLog;
import cn.gallatec.xyyf.entity.MemberReport;
import cn.gallatec.xyyf.entity.Product;
import cn.gallatec.xyyf.enums.ActionEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.enums.WareStepEnum;
import cn.gallatec.xyyf.repo.AuthRepo;
import cn.gallatec.xyyf.repo.OrderRepo;
import cn.gallatec.xyyf.repository.ChannelRepository;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.DailyReportRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.MemberEventRepository;
import cn.gallatec.xyyf.repository.MemberLessonStepLogRepository;
import cn.gallatec.xyyf.repository.MemberLoginLogRepository;
import cn.gallatec.xyyf.repository.MemberLoyalRepository;
import cn.gallatec.xyyf.repository.MemberOnlineTimeRepository;
import cn.gallatec.xyyf.repository.MemberQuestionLogRepository;
import cn.gallatec.xyyf.repository.MemberReportRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.repository.ProductRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.AuthService;
import cn.gallatec.xyyf.service.StatisticsService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.StudyStatisticsVO;
import cn.gallatec.xyyf.vo.UserBehaviorDetailVO;
import cn.gallatec.xyyf.vo.UserBehaviorVO;

import com.alibaba.fastjson.JSONObject;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Implements StatisticsService; every collaborator is field-injected by Spring.
 */
@Service
public class StatisticsServiceImpl implements StatisticsService {

    private static final Logger log = org.slf4j.LoggerFactory.getLogger(StatisticsServiceImpl.class);

    @Autowired
    private OrderRepo orderRepo;
    @Autowired
    private AuthRepo authRepo;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private MemberEventRepository memberEventRepository;
    @Autowired
    private DailyReportRepository dailyReportRepository;
    @Autowired
    private ChannelRepository channelRepository;
    @Autowired
    private ProductRepository productRepository;
    @Autowired
    private MemberLoginLogRepository memberLoginLogRepository;
    @Autowired
    private MemberOnlineTimeRepository memberOnlineTimeRepository;
    @Autowired
    private MemberLoyalRepository memberLoyalRepository;
    @Autowired
    private MemberReportRepository memberReportRepository;
    @Autowired
    private MemberRepository memberRepository;
    /**
     * Used only for sorted sets under the BaseConstant statistics keys, where members are uids and
     * scores are rank points.
     */
    @Autowired
    private RedisTemplate<String, String> redisTemplate;
    @Autowired
    private AuthService authService;
    @Autowired
    private LessonRepository lessonRepository;
    @Autowired
    private MemberLessonStepLogRepository memberLessonStepLogRepository;
    @Autowired
    private MemberQuestionLogRepository memberQuestionLogRepository;
    @Autowired
    private OrderInfoRepository orderInfoRepository;

    /**
     * Returns stored DailyReport rows for the channel and date range as the repository finds them;
     * nothing is computed here.
     */
    @Override
    public ApiResult statistics(String channel, String startDate, String endDate) {
        List<DailyReport> statistics = dailyReportRepository.findStatistics(startDate, endDate, channel);
        return ApiResult.ok(statistics);
    }

    /**
     * Computes one DailyReport per channel with NORMAL status for the given day. Order, play and
     * visitor counts are fetched once for all channels and put into maps keyed by product id or
     * channel code, so each loop step only does lookups plus its own per-channel queries; a
     * channel with no events or orders gets zeros.
     */
    @Override
    public ApiResult dailyReportTotalStatistics(String date) {
        // Order counts per product for the business code, between the start and end times DateUtil
        // derives from date.
        List<Map<String, Object>> orderCount = orderRepo.orderCount(BaseConstant.BIZ_CODE, DateUtil.formatPreDayStartTime(date), DateUtil.formatPreDayEndTime(date));
        log.info("dailyReport order count info : {}", JSONObject.toJSONString(orderCount));
        Map<String, Integer> productOrderCount = new HashMap<>();
        orderCount.forEach(countInfo -> {
            // Keys are the pid as text so they match product.getId().toString() below; a second
            // row with the same pid overwrites the earlier count.
            productOrderCount.put(countInfo.get("pid").toString(), NumberUtils.createInteger(countInfo.get("count").toString()));
            log.info("dailyReport order pid：{},count:{}", countInfo.get("pid").toString(), countInfo.get("count").toString());
        });
        log.info("product order count info : {}", JSONObject.toJSONString(productOrderCount));
        // Each row holds the count in column 0 and the channel code in column 1, counted over the
        // two step actions passed in.
        List<Object[]> vvObj = memberEventRepository.dailyTotalAction(date, ActionEnum.STEP_INTERACTIVE.name(), ActionEnum.STEP_LESSON_READ.name());
        Map<String, Integer> vvMap = new HashMap<>();
        vvObj.forEach(p -> {
            vvMap.put(p[1].toString(), NumberUtils.createInteger(p[0].toString()));
        });
        // Same column layout as above: visitor count first, channel code second.
        List<Object[]> uvObj = memberEventRepository.dailyUv(date);
        Map<String, Integer> uvMap = new HashMap<>();
        uvObj.forEach(u -> {
            uvMap.put(u[1].toString(), NumberUtils.createInteger(u[0].toString()));
        });
        Product product = null;
        List<DailyReport> dailyReportList = new ArrayList<>();
        List<Channel> channelList = channelRepository.getAllByStatus(BaseStatusEnum.NORMAL);
        for (Channel channel : channelList) {
            DailyReport dailyReport = new DailyReport();
            dailyReport.setDay(date);
            Integer uv = uvMap.getOrDefault(channel.getCode(), 0);
            dailyReport.setUv(uv);
            Integer vv = vvMap.getOrDefault(channel.getCode(), 0);
            dailyReport.setVv(vv);
            dailyReport.setChannel(channel.getCode());
            dailyReport.setChannelName(channel.getName());

            //月付
            product = productRepository.findByChannelCodeAndPayType(channel.getCode(), PayTypeEnum.MONTH);
            int monthCount = 0;
            if(product != null){
                monthCount = productOrderCount.getOrDefault(product.getId().toString(), 0);
            }
            dailyReport.setMonthlyPayment(monthCount);
            //年付
            product = productRepository.findByChannelCodeAndPayType(channel.getCode(), PayTypeEnum.YEAR);
            int yearCount = 0;
            if(product != null){
                yearCount = productOrderCount.getOrDefault(product.getId().toString(), 0);
            }
            dailyReport.setYearlyPayment(yearCount);
            //自动续费
            product = productRepository.findByChannelCodeAndPayType(channel.getCode().toString(), PayTypeEnum.CONSECUTIVE_MONTH);
            int consecutiveCount = 0;
            Integer appendCount = 0;
            Integer continueCount = 0;
            if(product != null){
                consecutiveCount = productOrderCount.getOrDefault(product.getId().toString(), 0);
                // 首次开通与继续自动续费暂未单独统计，均为0
                dailyReport.setContinueConsecutiveMonthly(continueCount);
                dailyReport.setAppendConsecutiveMonthly(appendCount);
            }
            dailyReport.setConsecutiveMonthly(consecutiveCount);

            // Conversion shares divide by the sum of the three pay types; for example 2 monthly, 1
            // yearly and 1 auto-renew give 50.00%, 25.00% and 25.00%.
            int totalCount = monthCount + yearCount + consecutiveCount;
            dailyReport.setTotalPayment(totalCount);
            dailyReport.setYearlyConversion(percent(yearCount, totalCount));
            dailyReport.setMonthlyConversion(percent(monthCount, totalCount));
            dailyReport.setConsecutiveConversion(percent(consecutiveCount, totalCount));
            Integer dailyVipCount = 0;
            // Members seen in events that day for this channel; the buyer count is asked for only
            // when this list is non-empty, otherwise it stays 0.
            List<String> dailyUser = memberEventRepository.dailyUser(date, channel.getCode());
            if (!CollectionUtils.isEmpty(dailyUser)) {
                dailyVipCount = authRepo.userBuyCountByBizCode(dailyUser, DateUtil.StrToDate(DateUtil.formatPreDayStartTime(date)));
            }
            dailyReport.setVipUv(dailyVipCount);
            // Visitors not counted as VIP; this is the denominator of both conversion rates below,
            // e.g. uv 120 with 20 VIPs leaves 100, so 5 payments give 5.00%.
            int waitVipUv = uv - dailyVipCount;
            dailyReport.setWaitVipUv(waitVipUv);
            dailyReport.setVipProportion(percent(dailyVipCount, uv));
            // Total VIPs for this channel as of the day start derived from date, used as the
            // denominator of the active VIP share.
            Integer allVipCount = authRepo.vipCountByBizCode(DateUtil.StrToDate(DateUtil.formatPreDayStartTime(date)), channel.getCode());

            dailyReport.setVipCount(allVipCount);
            dailyReport.setAliveVipProportion(percent(dailyVipCount, allVipCount));
            // appendCount is 0 at this point, so this rate counts only monthly and yearly
            // payments.
            dailyReport.setAppendTotalConversion(percent(monthCount + yearCount + appendCount, waitVipUv));
            dailyReport.setTotalConversion(percent(totalCount, waitVipUv));
            // Average plays per visitor, e.g. vv 7 and uv 3 give "2.33".
            dailyReport.setPerCapitaPlay(division(vv, uv));

            Integer fealtyCount = 0;
            // 10 * 60 * 1000 is 600,000, ten minutes in milliseconds, passed as the threshold to
            // the login-log query; the users it returns are counted through the same buyer query
            // as dailyUser.
            List<String> fealtyUser = memberLoginLogRepository.fealtyUser(10 * 60 * 1000, date, channel.getCode());
            if(!CollectionUtils.isEmpty(fealtyUser)){
                fealtyCount = authRepo.userBuyCountByBizCode(fealtyUser, DateUtil.StrToDate(DateUtil.formatPreDayStartTime(date)));
            }
            dailyReport.setFealtyCount(fealtyCount);
            // Share of the day's VIP visitors that also passed the login threshold.
            dailyReport.setFealtyProportion(percent(fealtyCount, dailyVipCount));

            //当天新注册用户
            int newRegisterAmount = memberRepository.newRegisterAmount(DateUtil.formatPreDayStartTime(date), DateUtil.formatPreDayEndTime(date), channel.getCode());
            dailyReport.setTotalFirstLogin(newRegisterAmount);

            dailyReportList.add(dailyReport);
        }
        // With no NORMAL channels the result is an error and nothing is saved.
        if (dailyReportList.size() == 0) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        //保存每天统计数据
        List<DailyReport> isSave = dailyReportRepository.findByDay(date);
        if (CollectionUtils.isEmpty(isSave)) {
            dailyReportRepository.saveAll(dailyReportList);
        }
        return ApiResult.ok(dailyReportList);
    }

    /**
     * Two modes: with a mobile number it reports that one member's totals directly; otherwise it
     * ranks all users over the range through Redis sorted sets and returns the composite leaders.
     * Both dates are required, and either one blank gives an empty ok result.
     */
    @Override
    public ApiResult userBehaviorStatistics(String mobile, String beginDate, String endDate) {
        if (StringUtils.isBlank(beginDate) || StringUtils.isBlank(endDate)) {
            return ApiResult.ok();
        }
        List<UserBehaviorVO> resultVO = new ArrayList<>();
        if (StringUtils.isNotBlank(mobile)) {
            // An unknown mobile gives an empty ok result rather than an error.
            Member member = memberRepository.findByMobile(mobile);
            if (Objects.isNull(member)) {
                return ApiResult.ok();
            }
            UserBehaviorVO userBehaviorVO = new UserBehaviorVO();
            BeanUtils.copyProperties(member, userBehaviorVO);
            // 查询用户在该段时间内的在线时长
            Long onlineTime = memberOnlineTimeRepository.statistics(member.getUid(), beginDate, endDate);
            userBehaviorVO.setOnlineTime(onlineTime + "");
            // 查询用户的登录次数
            Long loginCount = memberLoginLogRepository.statistics(member.getUid(), beginDate, endDate);
            userBehaviorVO.setLoginCount(loginCount + "");
            // 预习统计
            Long preCount = memberReportRepository.statistics(member.getUid(), beginDate, endDate, NodeTypeEnum.PREPARE.ordinal());
            userBehaviorVO.setPreCount(preCount + "");
            // 复习统计
            Long reviewCount = memberReportRepository.statistics(member.getUid(), beginDate, endDate, NodeTypeEnum.REVIEW.ordinal());
            userBehaviorVO.setReviewCount(reviewCount + "");
            // 是否购买会员
            List<String> isVip = authRepo.isVipByBizCode(Collections.singletonList(member.getUid()), new Date());
            userBehaviorVO.setVip(!CollectionUtils.isEmpty(isVip));
            Channel channel = channelRepository.findByCode(member.getChannelCode());
            userBehaviorVO.setChannel(channel.getName());
            resultVO.add(userBehaviorVO);
            return ApiResult.ok(resultVO);
        }
        // 首先清空综合排名
        redisTemplate.opsForZSet().removeRange(BaseConstant.COMMON_STATISTICS, 0, -1);
        // 查询用户在该段时间内的在线时长，生成排序
        List<Map<String, Long>> onlineTimeList = memberOnlineTimeRepository.statistics(beginDate, endDate);
        Map<String, Long> onlineTimeMap = new HashMap<>();
        redisTemplate.opsForZSet().removeRange(BaseConstant.ONLINE_TIME_STATISTICS, 0, -1);
        // 排在前面的用户得分更高
        for (int i = 0, j = onlineTimeList.size(); j > 0; i++, j--) {
            Map<String, Long> obj = onlineTimeList.get(i);
            redisTemplate.opsForZSet().add(BaseConstant.ONLINE_TIME_STATISTICS, obj.get("uid") + "", j);
            onlineTimeMap.put(obj.get("uid") + "", ((Number) (Object) obj.get("count")).longValue());
        }
        // 将在线时长排名得分累加到综合排名
        Set<ZSetOperations.TypedTuple<String>> typedTuples = redisTemplate.opsForZSet().reverseRangeWithScores(BaseConstant.ONLINE_TIME_STATISTICS, 0, -1);
        Iterator<ZSetOperations.TypedTuple<String>> iterator = typedTuples.iterator();
        while (iterator.hasNext()) {
            ZSetOperations.TypedTuple<String> next = iterator.next();
            // 获取用户的uid
            String value = next.getValue();
            // 获取排名得分
            Double score = next.getScore();
            addCommonStatistics(value, score);
        }

        // 查询用户在指定时间内的登录次数并排序
        List<Map<String, Long>> loginLogList = memberLoginLogRepository.statistics(beginDate, endDate);
        Map<String, Long> loginLogMap = new HashMap<>();
        redisTemplate.opsForZSet().removeRange(BaseConstant.LOGIN_LOG_STATISTICS, 0, -1);
        for (int i = 0, j = loginLogList.size(); j > 0; i++, j--) {
            Map<String, Long> obj = loginLogList.get(i);
            redisTemplate.opsForZSet().add(BaseConstant.LOGIN_LOG_STATISTICS, obj.get("uid") + "", j);
            loginLogMap.put(obj.get("uid") + "", ((Number) (Object) obj.get("count")).longValue());
        }
        // 将登录次数排名得分累加到综合排名
        typedTuples = redisTemplate.opsForZSet().reverseRangeWithScores(BaseConstant.LOGIN_LOG_STATISTICS, 0, -1);
        iterator = typedTuples.iterator();
        while (iterator.hasNext()) {
            ZSetOperations.TypedTuple<String> next = iterator.next();
            // 获取用户的uid
            String value = next.getValue();
            // 获取排名得分
            Double score = next.getScore();
            addCommonStatistics(value, score);
        }

        //用户在这段时间内的预习统计排序
        List<Map<String, Long>> preList = memberReportRepository.statistics(beginDate, endDate, NodeTypeEnum.PREPARE.ordinal());
        Map<String, Long> preMap = new HashMap<>();
        redisTemplate.opsForZSet().removeRange(BaseConstant.PREPARE_STATISTICS, 0, -1);
        for (int i = 0, j = preList.size(); j > 0; i++, j--) {
            Map<String, Long> obj = preList.get(i);
            redisTemplate.opsForZSet().add(BaseConstant.PREPARE_STATISTICS, obj.get("uid") + "", j);
            preMap.put(obj.get("uid") + "", ((Number) (Object) obj.get("count")).longValue());
        }
        // 将预习排名得分累加到综合排名
        typedTuples = redisTemplate.opsForZSet().reverseRangeWithScores(BaseConstant.PREPARE_STATISTICS, 0, -1);
        iterator = typedTuples.iterator();
        while (iterator.hasNext()) {
            ZSetOperations.TypedTuple<String> next = iterator.next();
            // 获取用户的uid
            String value = next.getValue();
            // 获取排名得分
            Double score = next.getScore();
            addCommonStatistics(value, score);
        }

        //用户在这段时间内的复习统计排序
        List<Map<String, Long>> reviewList = memberReportRepository.statistics(beginDate, endDate, NodeTypeEnum.REVIEW.ordinal());
        Map<String, Long> reviewMap = new HashMap<>();
        redisTemplate.opsForZSet().removeRange(BaseConstant.REVIEW_STATISTICS, 0, -1);
        for (int i = 0, j = reviewList.size(); j > 0; i++, j--) {
            Map<String, Long> obj = reviewList.get(i);
            redisTemplate.opsForZSet().add(BaseConstant.REVIEW_STATISTICS, obj.get("uid") + "", j);
            reviewMap.put(obj.get("uid") + "", ((Number) (Object) obj.get("count")).longValue());
        }
        // 将复习排名得分累加到综合排名
        typedTuples = redisTemplate.opsForZSet().reverseRangeWithScores(BaseConstant.REVIEW_STATISTICS, 0, -1);
        iterator = typedTuples.iterator();
        while (iterator.hasNext()) {
            ZSetOperations.TypedTuple<String> next = iterator.next();
            // 获取用户的uid
            String value = next.getValue();
            // 获取排名得分
            Double score = next.getScore();
            addCommonStatistics(value, score);
        }

        List<String> uidList = new ArrayList<>();
        // The range 0 to 1000 is inclusive, so up to 1001 uids are taken, highest composite score
        // first.
        typedTuples = redisTemplate.opsForZSet().reverseRangeWithScores(BaseConstant.COMMON_STATISTICS, 0, 1000);
        iterator = typedTuples.iterator();
        while (iterator.hasNext()) {
            ZSetOperations.TypedTuple<String> next = iterator.next();
            uidList.add(next.getValue());
        }
        List<Member> memberList = memberRepository.getMemberList(uidList);
        // Collectors.toMap throws IllegalStateException on a duplicate key, so two members with
        // the same uid, or two channels with the same code below, would fail the whole call.
        Map<String, Member> memberMap = memberList.stream().collect(Collectors.toMap(Member::getUid, member -> member));
        List<Channel> channelList = channelRepository.findAll();
        Map<String, String> channelMap = channelList.stream().collect(Collectors.toMap(Channel::getCode, Channel::getName));
        List<String> vipList = authRepo.isVipByBizCode(uidList, new Date());
        // The set is read again instead of reusing the earlier iteration; the output keeps this
        // descending composite-score order.
        typedTuples = redisTemplate.opsForZSet().reverseRangeWithScores(BaseConstant.COMMON_STATISTICS, 0, 1000);
        iterator = typedTuples.iterator();
        while (iterator.hasNext()) {
            ZSetOperations.TypedTuple<String> next = iterator.next();
            // 获取用户的uid
            String value = next.getValue();
            log.info("statistics value : {}", value);
            // Uids with no matching member are skipped, so the result can be shorter than uidList;
            // a metric the user has no row for shows as "0".
            if (StringUtils.isNotBlank(value) && Objects.nonNull(memberMap.get(value))) {
                Member member = memberMap.get(value);
                UserBehaviorVO userBehaviorVO = new UserBehaviorVO();
                BeanUtils.copyProperties(member, userBehaviorVO);
                userBehaviorVO.setOnlineTime(onlineTimeMap.getOrDefault(value, 0L) + "");
                userBehaviorVO.setLoginCount(loginLogMap.getOrDefault(value, 0L) + "");
                userBehaviorVO.setPreCount(preMap.getOrDefault(value, 0L) + "");
                userBehaviorVO.setReviewCount(reviewMap.getOrDefault(value, 0L) + "");
                userBehaviorVO.setChannel(channelMap.getOrDefault(member.getChannelCode(), ""));
                userBehaviorVO.setVip(vipList.contains(value));
                resultVO.add(userBehaviorVO);
            }
        }
        return ApiResult.ok(resultVO);
    }

    @Override
    public ApiResult userBehaviorDetail(String uid, String beginDate, String endDate) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<Object[]> statisticsData = memberLoginLogRepository.statisticsV2(uid, beginDate, endDate);
        List<UserBehaviorDetailVO> detailVOList = new ArrayList<>();
        // Column 0 is the login count, column 1 the total login time and column 2 the day.
        statisticsData.forEach(u -> {
            UserBehaviorDetailVO vo = new UserBehaviorDetailVO();
            vo.setUid(uid);
            vo.setDay(u[2].toString());
            vo.setTotalLogin(u[0].toString());
            vo.setTotalLoginTime(u[1].toString());
            detailVOList.add(vo);
        });
        return ApiResult.ok(detailVOList);
    }

    @Override
    public ApiResult loginDetail(String uid, String day) {
        // Replaces each log's channel code with the channel name in the returned entities; a code
        // with no matching channel becomes null.
        List<MemberLoginLog> memberLoginLogs = memberLoginLogRepository.findByDayAndUid(day, uid);
        List<Channel> channelList = channelRepository.findAll();
        Map<String, String> channelMap = channelList.stream().collect(Collectors.toMap(Channel::getCode, channel -> channel.getName()));
        memberLoginLogs.forEach(loginDetail -> loginDetail.setChannel(channelMap.get(loginDetail.getChannel())));
        return ApiResult.ok(memberLoginLogs);
    }

    @Override
    public ApiResult studyDetail(String uid, String beginDate, String endDate) {
        List<MemberReport> memberReports = memberReportRepository.studyStatistics(uid, beginDate, endDate);
        if (CollectionUtils.isEmpty(memberReports)) {
            return ApiResult.ok();
        }
        // 课程信息
        List<Course> courseList = courseRepository.findAll();
        Map<Long, Course> courseMap = courseList.stream().collect(Collectors.toMap(Course::getId, course -> course));
        List<Long> requestIds = new ArrayList<>();
        List<Long> lessonIds = new ArrayList<>();
        memberReports.forEach(memberReport -> {
            lessonIds.add(memberReport.getLessonId());
            requestIds.add(memberReport.getId());
        });
        List<Lesson> lessonList = lessonRepository.findByIds(lessonIds);
        Map<Long, Lesson> lessonMap = lessonList.stream().collect(Collectors.toMap(Lesson::getId, lesson -> lesson));
        List<MemberLessonStepLog> stepLogList = memberLessonStepLogRepository.findByRequestIdIn(requestIds);
        Map<String, MemberLessonStepLog> stepLogMap = new HashMap<>();
        // The key joins the report id with the step name, e.g. 42 and PRE_STUDY give
        // "42PRE_STUDY"; two logs for the same report and step leave the later one.
        stepLogList.forEach(stepLog -> stepLogMap.put(stepLog.getRequestId()+stepLog.getStep().name(), stepLog));

        // Count in column 0 and report id in column 1; both question queries below use the same
        // layout.
        List<Object[]> stepCountList = memberLessonStepLogRepository.stepStatistics(requestIds);
        Map<Long, Integer> stepCountMap = new HashMap<>();
        stepCountList.forEach(p -> {
            stepCountMap.put(NumberUtils.createLong(p[1].toString()), NumberUtils.createInteger(p[0].toString()));
        });
        List<Object[]> questionCountList = memberQuestionLogRepository.logStatistics(requestIds);
        Map<Long, Integer> questionCountMap = new HashMap<>();
        questionCountList.forEach(p -> {
            questionCountMap.put(NumberUtils.createLong(p[1].toString()), NumberUtils.createInteger(p[0].toString()));
        });
        // Counts only answers judged CORRECT, selected by the enum ordinal.
        List<Object[]> correctQuestionCountList = memberQuestionLogRepository.logStatistics(requestIds, JudgeEnum.CORRECT.ordinal());
        Map<Long, Integer> correctQuestionCountMap = new HashMap<>();
        correctQuestionCountList.forEach(p -> {
            correctQuestionCountMap.put(NumberUtils.createLong(p[1].toString()), NumberUtils.createInteger(p[0].toString()));
        });
        List<StudyStatisticsVO> studyStatisticsVOS = new ArrayList<>();
        memberReports.forEach(memberReport -> {
            StudyStatisticsVO studyStatisticsVO = new StudyStatisticsVO();
            Long requestId = memberReport.getId();
            studyStatisticsVO.setMemberReport(memberReport);
            studyStatisticsVO.setCourse(courseMap.get(memberReport.getCourseId()));
            studyStatisticsVO.setLesson(lessonMap.get(memberReport.getLessonId()));
            studyStatisticsVO.setStepCount(stepCountMap.getOrDefault(requestId, 0));
            studyStatisticsVO.setCorrectCount(correctQuestionCountMap.getOrDefault(requestId, 0));
            studyStatisticsVO.setTotalQuestionCount(questionCountMap.getOrDefault(requestId, 0));
            // 各步骤学习时长累加
            Integer studyTime = 0;
            // 我要预习
            if (Objects.equals(memberReport.getType(), NodeTypeEnum.PREPARE)) {
                //前预习
                MemberLessonStepLog oneStep = stepLogMap.get(requestId+ WareStepEnum.PRE_STUDY.name());
                if (Objects.nonNull(oneStep)) {
                    studyStatisticsVO.setStartOneStep(oneStep.getJoinTime());
                    studyStatisticsVO.setEndOneStep(oneStep.getEndTime());
                    studyTime += oneStep.getStudyTime();
                }
                // 讲述欣赏
                MemberLessonStepLog twoStep = stepLogMap.get(requestId+ WareStepEnum.INTERACTIVE.name());
                if (Objects.nonNull(twoStep)) {
                    studyStatisticsVO.setStartTwoStep(twoStep.getJoinTime());
                    studyStatisticsVO.setEndTwoStep(twoStep.getEndTime());
                    studyTime += twoStep.getStudyTime();
                }
                // 预习提示
                MemberLessonStepLog threeStep = stepLogMap.get(requestId+ WareStepEnum.PREPARE_TIPS.name());
                if (Objects.nonNull(threeStep)) {
                    studyStatisticsVO.setStartThreeStep(threeStep.getJoinTime());
                    studyStatisticsVO.setEndThreeStep(threeStep.getEndTime());
                    studyTime += threeStep.getStudyTime();
                }
            }
            // 我要复习
            if (Objects.equals(memberReport.getType(), NodeTypeEnum.REVIEW)) {
                // Review reports fill the same three slots from SCHOOL_STUDY, KNOWLEDGE and ASK; a
                // type other than PREPARE or REVIEW leaves every slot empty and studyTime at 0.
                MemberLessonStepLog oneStep = stepLogMap.get(requestId+ WareStepEnum.SCHOOL_STUDY.name());
                if (Objects.nonNull(oneStep)) {
                    studyStatisticsVO.setStartOneStep(oneStep.getJoinTime());
                    studyStatisticsVO.setEndOneStep(oneStep.getEndTime());
                    studyTime += oneStep.getStudyTime();
                }
                MemberLessonStepLog twoStep = stepLogMap.get(requestId+ WareStepEnum.KNOWLEDGE.name());
                if (Objects.nonNull(twoStep)) {
                    studyStatisticsVO.setStartTwoStep(twoStep.getJoinTime());
                    studyStatisticsVO.setEndTwoStep(twoStep.getEndTime());
                    studyTime += twoStep.getStudyTime();
                }
                MemberLessonStepLog threeStep = stepLogMap.get(requestId+ WareStepEnum.ASK.name());
                if (Objects.nonNull(threeStep)) {
                    studyStatisticsVO.setStartThreeStep(threeStep.getJoinTime());
                    studyStatisticsVO.setEndThreeStep(threeStep.getEndTime());
                    studyTime += threeStep.getStudyTime();
                }
            }
            // Sum over the steps found, e.g. 120 and 300 with the third step missing give 420.
            studyStatisticsVO.setStudyTime(studyTime);
            studyStatisticsVOS.add(studyStatisticsVO);
        });
        return ApiResult.ok(studyStatisticsVOS);
    }

    @Override
    public ApiResult vipDetail(String uid) {
        // Delegates to the order repo with the fixed business code and returns its ApiResult as
        // built there.
        return orderRepo.getUserOrderPage(uid, BaseConstant.BIZ_CODE);
    }

    /**
     * Adds score to uid's composite score, or inserts uid with score when it is absent. It reads
     * the whole composite set and scans it for a match, so each call costs a full read; e.g. an
     * existing 3.0 plus 2.0 is written back as 5.0.
     */
    private void addCommonStatistics(String uid, Double score) {
        Set<ZSetOperations.TypedTuple<String>> typedTuples = redisTemplate.opsForZSet().reverseRangeWithScores(BaseConstant.COMMON_STATISTICS, 0, -1);
        Iterator<ZSetOperations.TypedTuple<String>> iterator = typedTuples.iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            ZSetOperations.TypedTuple<String> next = iterator.next();
            // 获取用户的uid
            String value = next.getValue();
            // 获取当前综合得分
            Double total = next.getScore();
            if (uid.equals(value)) {
                total = total += score;
                redisTemplate.opsForZSet().add(BaseConstant.COMMON_STATISTICS, uid, total);
                found = true;
                break;
            }
        }
        // 不存在则添加进zSet
        if (!found) {
            redisTemplate.opsForZSet().add(BaseConstant.COMMON_STATISTICS, uid, score);
        }
    }

    /**
     * Returns pv/uv with two decimals, or "0" when either is zero; the division is done in float
     * and DecimalFormat rounds half-even by default, e.g. 7 and 3 give "2.33".
     */
    private String division(Integer pv, Integer uv) {
        if (pv == 0 || uv == 0) return "0";
        float num = (float) pv / uv;
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);

    }

    /**
     * Returns count/total as a percent with two decimals, rounded half-up, e.g. 1 and 3 give
     * "33.33%" and 2 and 3 give "66.67%". A zero count or total gives "0.00%", and ratios above 1
     * are capped, so 5 of 4 prints "100.00%".
     */
    private String percent(int count, int total) {
        if (count == 0 || total == 0) return "0.00%";
        Double ratio = count * 1.0 / total * 1.0;
        if (ratio > 1) ratio = 1d;
        DecimalFormat df = new DecimalFormat("0.00%");
        df.setMaximumFractionDigits(2);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(ratio);
    }

    private Date getDate() {
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = df.parse("2019-12-09 24:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


}
