/*
 * Maintains one preview-stage star total per user and lesson, and writes the new count only when
 * an answer has changed it.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberLessonStar;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.repository.MemberLessonStarRepository;
import cn.gallatec.xyyf.service.MemberLessonStarService;
import cn.gallatec.xyyf.vo.WareAnswerVO;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 预习环节每课的星星总数
 */
@Service
public class MemberLessonStarServiceImpl implements MemberLessonStarService {

    @Autowired
    private MemberLessonStarRepository memberLessonStarRepository;

    /**
     * newStar 为答题后的星星数，oldStar 为答题前的星星数，变化时才记录
     */
    @Override
    public void memberStarLog(WareAnswerVO wareAnswerVO, int newStar, int oldStar) {
        // Equal counts mean the answer changed nothing, so no lookup or write happens.
        if (newStar == oldStar) {
            return;
        }
        MemberLessonStar star = memberLessonStarRepository.getByUidAndLessonIdAndNodeType(wareAnswerVO.getUid(), wareAnswerVO.getLessonId(), NodeTypeEnum.PREPARE);
        // The first change for this user and lesson creates the row; courseId is only set here,
        // never on later updates.
        if (Objects.isNull(star)) {
            star = new MemberLessonStar();
            star.setUid(wareAnswerVO.getUid());
            star.setCourseId(wareAnswerVO.getCourseId());
            star.setLessonId(wareAnswerVO.getLessonId());
            star.setNodeType(NodeTypeEnum.PREPARE);
            star.setStar(newStar);
            memberLessonStarRepository.save(star);
            return;
        }
        // This overwrites rather than adds: newStar 3 after oldStar 2 stores 3, not 5.
        star.setStar(newStar);
        memberLessonStarRepository.update(star);
    }
}
