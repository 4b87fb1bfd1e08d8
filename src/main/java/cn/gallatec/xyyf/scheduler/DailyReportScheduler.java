/*
 * Runs the daily statistics job at 02:40 every day. A Redis key guards the work, and only a run
 * that gets the lock from CommonRedisHelper does it. The lock value is a timestamp string that is
 * checked again before the key is deleted, so a run removes the key only while the key still holds
 * its own value.
 */
package cn.gallatec.xyyf.scheduler;

import cn.gallatec.xyyf.service.DailyRegisterReportService;
import cn.gallatec.xyyf.service.StatisticsService;
import cn.gallatec.xyyf.util.CommonRedisHelper;
import cn.gallatec.xyyf.util.DateUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class DailyReportScheduler {

    private static final Logger log = LoggerFactory.getLogger(DailyReportScheduler.class);

    @Autowired
    StatisticsService statisticsService;

    @Autowired
    DailyRegisterReportService dailyRegisterReportService;

    @Autowired
    RedisTemplate<String, String> redisTemplate;

    @Autowired
    CommonRedisHelper commonRedisHelper;

    private static final String DAILY_KEY = "cn:gallatec:xyyf:daily_statistics_key";

    @Scheduled(cron = "0 40 2  * * ?")
    @Transactional
    public void report() {
        try {
            // The value is the current epoch milliseconds plus 5000, as a string; at 1,000,000 ms
            // it is "1005000".
            String value = (System.currentTimeMillis() + (5 * 1000)) + "";
            boolean lock = commonRedisHelper.lock(DAILY_KEY, value);
            log.info("scheduler report lock : {}", lock);
            if (lock) {
                log.info("enter dailyStatistics ...");
                // Register statistics run before the totals, each given its own call to
                // DateUtil.getPreDateStr(). If either throws, the catch below skips the key
                // deletion.
                dailyRegisterReportService.statistics(DateUtil.getPreDateStr());
                statisticsService.dailyReportTotalStatistics(DateUtil.getPreDateStr());
                log.info("end dailyStatistics ...");
                if (value.equals(redisTemplate.opsForValue().get(DAILY_KEY))) {
                    redisTemplate.delete(DAILY_KEY);
                }
            }
        } catch (Exception e) {
            log.error("dailyStatisticsSchedule is error ", e);
        }


    }
}
