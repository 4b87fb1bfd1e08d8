/*
 * Saves a preview-stage star log row for every answer it receives. Except for video wares, it also
 * adds a star member to a sorted set in the cache that is keyed by uid and requestId and kept for
 * three hours.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.cache.RedisCacheCom;
import cn.gallatec.xyyf.entity.MemberLessonStarLog;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.repository.MemberLessonStarLogRepository;
import cn.gallatec.xyyf.service.MemberLessonStarLogService;
import cn.gallatec.xyyf.vo.WareAnswerVO;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 星星排行榜次数：预习中每次答对记一条，并记入本次学习（requestId）的星星集合，供报告统计
 */
@Service
public class MemberLessonStarLogServiceImpl implements MemberLessonStarLogService {

    @Autowired
    private MemberLessonStarLogRepository memberLessonStarLogRepository;

    @Autowired
    private RedisCacheCom redisCacheCom;

    @Override
    public void memberLessonStarLogAdd(WareAnswerVO wareAnswerVO, WareTypeEnum wareTypeEnum) {
        MemberLessonStarLog starLog = new MemberLessonStarLog();
        starLog.setUid(wareAnswerVO.getUid());
        starLog.setLessonId(wareAnswerVO.getLessonId());
        starLog.setNodeType(NodeTypeEnum.PREPARE);
        // The row is saved before the video check, so video answers still get a log row but no
        // cache entry.
        memberLessonStarLogRepository.save(starLog);
        if (wareTypeEnum == WareTypeEnum.VIDEO) {
            return;
        }
        // 与本课星星相同：提问、互动按题目记星，预习提示按课件记星
        Long star = wareTypeEnum == WareTypeEnum.TEXT ? wareAnswerVO.getWareId() : wareAnswerVO.getTarget();
        redisCacheCom.setZSetOperations(redisCacheCom.getUuidStar(wareAnswerVO.getUid(), wareAnswerVO.getRequestId()),
                star + "", 3, TimeUnit.HOURS);
    }
}
