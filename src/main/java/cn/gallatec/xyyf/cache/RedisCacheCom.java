/*
 * Builds Redis key names and wraps string and sorted-set operations on a String-typed
 * RedisTemplate. Callers make a key with one of the helpers, then pass it to the get or set
 * methods.
 */
package cn.gallatec.xyyf.cache;

import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.util.BaseConstant;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Component;

/**
 * redis缓存工具类
 *
 */
@Component
public class RedisCacheCom {

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * Each key is the prefix + uid + "_" + id, so uid "u1" with requestId 7 ends in "u1_7". A null
     * id becomes the text "null".
     */
    public String getUuidStar(String uid, Long requestId) {
        return BaseConstant.ONCE_STARS_NUMBER_OF_TOTAL+uid+"_"+requestId;
    }

    public String getLink(String uid, Long requestId) {
        return BaseConstant.WARE_STARS_NUMBER_OF_TOTAL+uid+"_"+requestId;
    }

    public String getQuestion(String uid, Long requestId) {
        return BaseConstant.QUESTION_STARS_NUMBER_OF_TOTAL+uid+"_"+requestId;
    }

    public String getSum(String uid, Long lessonId) {
        return BaseConstant.LESSON_STAR_NUMBER_OF_HISTORY+uid+"_"+lessonId;
    }

    /**
     * Any judge other than MISTAKE, null included, gives the success key.
     */
    public String getReviewAnswer(String uid, String requestId, JudgeEnum judge) {
        String key = BaseConstant.REVIEW_ONCE_ANSWER_SUCCESS_TOTAL+uid+"_"+requestId;
        if(judge == JudgeEnum.MISTAKE) {
            key = BaseConstant.REVIEW_ONCE_ANSWER_ERROR_TOTAL+uid+"_"+requestId;
        }
        return key;
    }

    public Set<ZSetOperations.TypedTuple<String>> getZSetOperations(String key){
        // The range 0 to -1 returns every member with its score, lowest score first.
        return redisTemplate.opsForZSet().rangeWithScores(key,0,-1);
    }

    public void setZSetOperations(String key,String value,int time,TimeUnit timeUnit){
        // Members always get score 0, so adding one again resets its score to 0. Each call also
        // restarts the expiry.
        redisTemplate.opsForZSet().add(key,value,0);
        redisTemplate.expire(key,time,timeUnit);
    }

    public String getStringOperations(String key){
        return redisTemplate.opsForValue().get(key);
    }

    public void setStringOperations(String key,String value,long time,TimeUnit timeUnit){
        redisTemplate.opsForValue().set(key,value,time,timeUnit);
    }
}
