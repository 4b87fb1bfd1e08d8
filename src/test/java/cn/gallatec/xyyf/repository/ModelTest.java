/*
 * Repository tests that save entities and read them back through custom query methods, checking
 * how enum fields take part in matching. Status decides whether a member is found, and race grade
 * is passed as the enum name. A last check covers OnePage's page count for a zero page size.
 */
package cn.gallatec.xyyf.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.gallatec.xyyf.ApplicationTest;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.QuestionTypeEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.kt.KTRaceRepository;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ModelTest extends ApplicationTest {

    @Autowired
    MemberRepository memberRepository;

    @Autowired
    KTRaceRepository raceRepository;

    @Autowired
    QuestionRepository questionRepository;

    @Test
    void nativeSqlReadsStatusAsOrdinal() {
        // Both members are saved, but getByUid returns only the NORMAL one; the ABNORMAL model-2
        // reads back as null.
        Member member = new Member();
        member.setUid("model-1");
        member.setStatus(BaseStatusEnum.NORMAL);
        memberRepository.save(member);
        Member gone = new Member();
        gone.setUid("model-2");
        gone.setStatus(BaseStatusEnum.ABNORMAL);
        memberRepository.save(gone);
        assertEquals("model-1", memberRepository.getByUid("model-1").getUid());
        assertNull(memberRepository.getByUid("model-2"));
    }

    @Test
    void nativeSqlReadsRaceGradeByName() {
        // The start time is one minute in the past so the race falls before the new Date() cutoff.
        // The same query with another grade name must find nothing.
        Race race = new Race();
        race.setGrade(GradeEnum.values()[0]);
        race.setStatus(BaseStatusEnum.NORMAL);
        race.setStartTime(new Date(System.currentTimeMillis() - 60000));
        raceRepository.save(race);
        assertEquals(1, raceRepository.findHistoryRacePage(new Date(), GradeEnum.values()[0].name(), 0, 10).size());
        assertEquals(0, raceRepository.findHistoryRacePage(new Date(), GradeEnum.values()[1].name(), 0, 10).size());
    }

    @Test
    void questionFoundByLessonTypeAndNode() {
        Question question = new Question();
        question.setLessonId(9901L);
        question.setType(QuestionTypeEnum.ASK);
        question.setNodeType(NodeTypeEnum.REVIEW);
        questionRepository.save(question);
        // Identity is checked by the id assigned on save, since the query returns a separate
        // instance.
        assertEquals(question.getId(), questionRepository.getByLessonIdAndTypeAndNodeType(9901L, QuestionTypeEnum.ASK, NodeTypeEnum.REVIEW).getId());
    }

    @Test
    void pageOfSizeZeroIsOnePage() {
        // With 5 in total and a zero page size, the total page count is still 1 and hasNext is
        // false.
        OnePage<Object> page = new OnePage<>(5L, 1, 0);
        assertEquals(1, page.getTotalNo());
        assertFalse(page.hasNext());
    }
}
