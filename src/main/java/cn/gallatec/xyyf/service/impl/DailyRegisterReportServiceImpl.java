/*
 * Produces daily registration reports per channel. report reads stored rows for a date range and
 * channel, and a blank channel selects the all-channel rows. statistics counts new and cumulative
 * registrations for one day for every NORMAL channel, adds an all-channel total row and saves the
 * set only when that day has no stored rows.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.entity.DailyRegisterReport;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.repository.ChannelRepository;
import cn.gallatec.xyyf.repository.DailyRegisterReportRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DailyRegisterReportService;
import cn.gallatec.xyyf.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DailyRegisterReportServiceImpl implements DailyRegisterReportService {


    /**
     * Channel code used both for the all-channel total row and as the default filter in report.
     */
    private static final String ALL_CHANNEL = "1000";

    @Autowired
    private DailyRegisterReportRepository dailyRegisterReportRepository;

    @Autowired
    private MemberRepository memberRepository;

    @Autowired
    private ChannelRepository channelRepository;

    @Override
    public ApiResult<List<DailyRegisterReport>> report(String startDate, String endDate, String channel) {
        // A blank channel filter falls back to the all-channel rows.
        if (StringUtils.isBlank(channel)) {
            channel = ALL_CHANNEL;
        }
        List<DailyRegisterReport> dailyRegisterReportList = dailyRegisterReportRepository.report(startDate, endDate, channel);
        return ApiResult.ok(dailyRegisterReportList);
    }

    @Override
    public ApiResult<List<DailyRegisterReport>> statistics(String day) {
        // Each row is [count, channel code]; the counts are for the given day, from
        // its start to its end.
        List<Object[]> newRegisterDate = memberRepository.newRegisterAmount(DateUtil.formatPreDayStartTime(day), DateUtil.formatPreDayEndTime(day));
        // Totals count every registration up to the end of that day.
        List<Object[]> registerDate = memberRepository.registerAmount(DateUtil.formatPreDayEndTime(day));
        // Rows are keyed by channel code, and a repeated code keeps its last row. Each count is
        // parsed from its text, e.g. a Long 5 becomes "5" and then 5.
        Map<String, Integer> newRegisterMap = new HashMap<>();
        newRegisterDate.forEach(p -> {
            newRegisterMap.put(p[1].toString(), NumberUtils.createInteger(p[0].toString()));
        });
        Map<String, Integer> registerMap = new HashMap<>();
        registerDate.forEach(p -> {
            registerMap.put(p[1].toString(), NumberUtils.createInteger(p[0].toString()));
        });

        // Only NORMAL channels get a row, and only their counts feed the totals, so registrations
        // under any other code are left out of both.
        List<Channel> channelList = channelRepository.getAllByStatus(BaseStatusEnum.NORMAL);
        List<DailyRegisterReport> dailyReportList = new ArrayList<>();
        // AtomicReference holds the running totals because locals captured by the lambda must be
        // effectively final.
        AtomicReference<Integer> allNewAmount = new AtomicReference<>(0);
        AtomicReference<Integer> allRegisterAmount = new AtomicReference<>(0);
        channelList.forEach(channel -> {
            DailyRegisterReport dailyRegisterReport = new DailyRegisterReport();
            dailyRegisterReport.setChannel(channel.getCode());
            dailyRegisterReport.setChannelName(channel.getName());
            dailyRegisterReport.setDay(day);
            // A channel with no registrations in either query gets 0 rather than being skipped.
            Integer newAmount = newRegisterMap.getOrDefault(channel.getCode(), 0);
            Integer registerAmount = registerMap.getOrDefault(channel.getCode(), 0);
            dailyRegisterReport.setNewAmount(newAmount);
            dailyRegisterReport.setTotalAmount(registerAmount);
            allNewAmount.updateAndGet(v -> v + newAmount);
            allRegisterAmount.updateAndGet(v -> v + registerAmount);
            dailyReportList.add(dailyRegisterReport);
        });
        // The all-channel row is appended last and sums the per-channel rows: channels with 3 and
        // 2 new registrations give a new amount of 5.
        DailyRegisterReport registerReport = new DailyRegisterReport();
        registerReport.setChannel(ALL_CHANNEL);
        registerReport.setChannelName("全渠道");
        registerReport.setDay(day);
        registerReport.setNewAmount(allNewAmount.get());
        registerReport.setTotalAmount(allRegisterAmount.get());
        dailyReportList.add(registerReport);
        // Saving only when the day has no stored rows keeps a rerun for the same day from adding
        // duplicate rows; the computed list is not returned either way.
        List<DailyRegisterReport> savedReports = dailyRegisterReportRepository.findByDay(day);
        if (CollectionUtils.isEmpty(savedReports)) {
            dailyRegisterReportRepository.saveAll(dailyReportList);
        }
        return ApiResult.ok();
    }
}
