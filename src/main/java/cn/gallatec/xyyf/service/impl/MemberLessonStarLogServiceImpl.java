package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberLessonStarLog;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.repository.MemberLessonStarLogRepository;
import cn.gallatec.xyyf.service.MemberLessonStarLogService;
import cn.gallatec.xyyf.vo.WareAnswerVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 星星排行榜次数：预习中每次答对记一条
 */
@Service
public class MemberLessonStarLogServiceImpl implements MemberLessonStarLogService {

    @Autowired
    private MemberLessonStarLogRepository memberLessonStarLogRepository;

    @Override
    public void memberLessonStarLogAdd(WareAnswerVO wareAnswerVO, WareTypeEnum wareTypeEnum) {
        MemberLessonStarLog starLog = new MemberLessonStarLog();
        starLog.setUid(wareAnswerVO.getUid());
        starLog.setLessonId(wareAnswerVO.getLessonId());
        starLog.setNodeType(NodeTypeEnum.PREPARE);
        memberLessonStarLogRepository.save(starLog);
    }
}
