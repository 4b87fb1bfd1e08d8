/*
 * Syncs orders through XiaoETechSyncService every three minutes, at second 0 of minutes 0, 3, 6
 * and so on, behind a Redis key lock taken through CommonRedisHelper.
 */
package cn.gallatec.xyyf.scheduler;

import cn.gallatec.xyyf.service.XiaoETechSyncService;
import cn.gallatec.xyyf.util.CommonRedisHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class XiaoETechSyncOrderScheduler {

    private static final Logger log = LoggerFactory.getLogger(XiaoETechSyncOrderScheduler.class);


    @Autowired
    RedisTemplate<String, String> redisTemplate;

    @Autowired
    CommonRedisHelper commonRedisHelper;

    @Autowired
    XiaoETechSyncService xiaoETechSyncService;

    private static final String SYNC_KEY = "cn:gallatec:xyyf:sync_order_xiaoe_tech_key";

    @Scheduled(cron = "0 0/3 * * * ?")
    @Transactional
    public void sync() {
        try {
            // The lock value is now plus 5000 ms as text, kept so the release below can tell its
            // own key from one holding another value.
            String value = (System.currentTimeMillis() + (5 * 1000)) + "";
            boolean lock = commonRedisHelper.lock(SYNC_KEY, value);
            log.info("sync order lock : {}", lock);
            if (lock) {
                log.info("enter sync order ...");
                xiaoETechSyncService.syncOrder();
                log.info("end sync order ...");
                // Deletion is skipped when syncOrder throws, and any exception is only logged, not
                // rethrown.
                if (value.equals(redisTemplate.opsForValue().get(SYNC_KEY))) {
                    redisTemplate.delete(SYNC_KEY);
                }
            }
        } catch (Exception e) {
            log.error("sync order is error ", e);
        }
    }
}
