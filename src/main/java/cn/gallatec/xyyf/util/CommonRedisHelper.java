/*
 * Provides a Redis lock whose stored value is the lock's own expiry time in epoch milliseconds.
 */
package cn.gallatec.xyyf.util;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * redis 分布式锁
 */
@Component
public class CommonRedisHelper {

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * 加锁；value 为锁的过期时间戳（毫秒），已过期的锁可被抢占
     */
    public boolean lock(String key, String value) {
        // setIfAbsent succeeds only when the key is missing, and Boolean.TRUE.equals treats a null
        // reply as failure.
        if (Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(key, value))) {
            return true;
        }
        String current = redisTemplate.opsForValue().get(key);
        // An existing lock is taken over only when its timestamp is in the past. getAndSet swaps
        // atomically, and comparing its returned old value with the value just read lets only one
        // of several competing callers win. A non-numeric stored value makes parseLong throw.
        if (current != null && Long.parseLong(current) < System.currentTimeMillis()) {
            String old = redisTemplate.opsForValue().getAndSet(key, value);
            return current.equals(old);
        }
        return false;
    }
}
