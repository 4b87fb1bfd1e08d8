/*
 * Drives the race ("kt") endpoints through MockMvc, both the CMS side and the member side, with
 * the member picked by the uid header. Races are saved with start and end times relative to now.
 * Those times decide whether a race is listed as history, in progress or soon online. Questions
 * are created over HTTP and their ids reused in answer and submit bodies. Ranking data is written
 * straight to the repository, so the creation times used for tie-breaking can be set exactly.
 */
package cn.gallatec.xyyf.exam;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.xyyf.ApplicationTest;
import cn.gallatec.xyyf.entity.kt.MemberRaceResult;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.repository.kt.KTMemberRaceResultRepository;
import cn.gallatec.xyyf.repository.kt.KTRaceRepository;

import com.jayway.jsonpath.JsonPath;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Races, their questions, subscriptions and rankings.
 */
class RaceTest extends ApplicationTest {

    /**
     * One hour in milliseconds, the unit for the race time offsets.
     */
    private static final long HOUR = 3600_000L;

    @Autowired
    KTRaceRepository raceRepository;
    @Autowired
    KTMemberRaceResultRepository raceResultRepository;

    /**
     * Start and end are offsets in milliseconds from the current time. Negative values put the
     * time in the past.
     */
    private Race race(GradeEnum grade, long startOffset, long endOffset) {
        Race race = new Race();
        race.setGrade(grade);
        race.setStatus(BaseStatusEnum.NORMAL);
        race.setStartTime(new Date(System.currentTimeMillis() + startOffset));
        race.setEndTime(new Date(System.currentTimeMillis() + endOffset));
        return raceRepository.save(race);
    }

    /**
     * Uses the fully qualified builder because this helper's own name hides the static post
     * import.
     */
    private ResultActions post(String uid, String url, String body) throws Exception {
        return mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(url)
                .header("uid", uid).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Uses the score as the sort value too and returns the new question's id as text. Test code
     * "-" is sent as the uid for CMS calls.
     */
    private String question(Race race, String answer, int score) throws Exception {
        String json = post("-", "/cms/kt/question", "{\"raceId\":" + race.getId() + ",\"answer\":\"" + answer
                + "\",\"score\":" + score + ",\"sort\":" + score + "}").andReturn().getResponse().getContentAsString();
        return String.valueOf((Object) JsonPath.read(json, "$.data.id"));
    }

    @Test
    void answersAreJudgedHandedInOnceAndMistakesKept() throws Exception {
        long now = System.currentTimeMillis();
        // Creates the race through the CMS with epoch-millisecond times one hour either side of
        // now, so it is in progress. It is then reloaded by the returned id.
        Race race = raceRepository.find(JsonPath.<Number>read(post("-", "/cms/kt/race", "{\"grade\":\"FIFTHGRADE\",\"startTime\":" + (now - HOUR)
                + ",\"endTime\":" + (now + HOUR) + "}").andReturn().getResponse().getContentAsString(), "$.data.id").longValue());
        mvc.perform(get("/cms/kt/race?grade=FIFTHGRADE")).andExpect(jsonPath("$.data.list[0].id").value(race.getId()));
        String right = question(race, "A", 10);
        String wrong = question(race, "B", 20);
        // Race 42 is assumed not to exist and gets code 300. A body with no raceId gets 400.
        post("-", "/cms/kt/question", "{\"raceId\":42,\"answer\":\"A\"}").andExpect(jsonPath("$.code").value(300));
        post("-", "/cms/kt/question", "{\"answer\":\"A\"}").andExpect(jsonPath("$.code").value(400));
        // Questions are expected to take the grade of their race.
        mvc.perform(get("/cms/kt/question?raceId=" + race.getId())).andExpect(jsonPath("$.data.list[1].grade").value("FIFTHGRADE"));
        mvc.perform(get("/kt/race/info?raceId=" + race.getId())).andExpect(jsonPath("$.data.questions.length()").value(2));

        post("kt-1", "/kt/question", "{\"questionId\":" + right + ",\"questionAnswer\":\"A\"}").andExpect(jsonPath("$.data.questionJudge").value("CORRECT"));
        post("kt-1", "/kt/question", "{\"questionId\":" + wrong + ",\"questionAnswer\":\"A\"}").andExpect(jsonPath("$.data.questionJudge").value("MISTAKE"));
        // The wrong question is answered again with "C". The mistake book then holds one entry,
        // and that entry carries the latest answer.
        post("kt-1", "/kt/question", "{\"questionId\":" + wrong + ",\"questionAnswer\":\"C\"}");
        mvc.perform(get("/kt/question/mistakeBook?grade=FIFTHGRADE&pageNo=1&pageSize=10").header("uid", "kt-1"))
                .andExpect(jsonPath("$.data.totalSize").value(1))
                .andExpect(jsonPath("$.data.list[0].memberQuestionResult.questionAnswer").value("C"));

        String body = "{\"raceId\":" + race.getId() + "}";
        // Three answers were posted, but only two distinct questions count. Only the 10-point
        // question is right, so the 20 points are not added.
        post("kt-1", "/kt/question/submit", body).andExpect(jsonPath("$.data.answerAmount").value(2))
                .andExpect(jsonPath("$.data.rightAmount").value(1)).andExpect(jsonPath("$.data.totalScore").value(10));
        post("kt-1", "/kt/question/submit", body).andExpect(jsonPath("$.code").value(403));
        // After the submit, joining the race reports the stored total of 10.
        mvc.perform(get("/kt/race/join?raceId=" + race.getId()).header("uid", "kt-1")).andExpect(jsonPath("$.data.totalScore").value(10));
    }

    @Test
    void racesListSubscriptionsAndRanksWithTies() throws Exception {
        // Past, current and upcoming races of one grade, each window two hours from the next.
        Race past = race(GradeEnum.SIXTHGRADE, -3 * HOUR, -2 * HOUR);
        Race now = race(GradeEnum.SIXTHGRADE, -HOUR, HOUR);
        Race soon = race(GradeEnum.SIXTHGRADE, HOUR, 2 * HOUR);
        post("kt-a", "/kt/subscribe", "{\"raceId\":" + soon.getId() + "}").andExpect(jsonPath("$.data.grade").value("SIXTHGRADE"));
        // Subscribing twice to the same race gives code 531, and subscribing to a missing race
        // gives 300.
        post("kt-a", "/kt/subscribe", "{\"raceId\":" + soon.getId() + "}").andExpect(jsonPath("$.code").value(531));
        post("kt-a", "/kt/subscribe", "{\"raceId\":42}").andExpect(jsonPath("$.code").value(300));
        mvc.perform(get("/kt/race/info?raceId=" + soon.getId())).andExpect(jsonPath("$.data.race.subscribeAmount").value(1));

        // The subscribe flag is per member: kt-a subscribed only to the upcoming race, so the
        // in-progress one shows false.
        mvc.perform(get("/kt/race/all?grade=SIXTHGRADE").header("uid", "kt-a"))
                .andExpect(jsonPath("$.data.historyRace[0].race.id").value(past.getId()))
                .andExpect(jsonPath("$.data.inProgressRace[0].subscribe").value(false))
                .andExpect(jsonPath("$.data.soonOnlineRace[0].subscribe").value(true));
        // The "my" view lists only subscribed races, so the in-progress list is empty for kt-a.
        mvc.perform(get("/kt/race/my?grade=SIXTHGRADE").header("uid", "kt-a"))
                .andExpect(jsonPath("$.data.soonOnlineRace[0].race.id").value(soon.getId()))
                .andExpect(jsonPath("$.data.inProgressRace.length()").value(0));

        // kt-late and kt-a both score 30, but kt-a's result is one minute older. kt-low has 10.
        long t = System.currentTimeMillis();
        result(now, "kt-late", 30, t);
        result(now, "kt-a", 30, t - 60_000);
        result(now, "kt-low", 10, t - 120_000);
        // The expected order is kt-a, kt-late, kt-low, so ties go to the earlier result and
        // kt-late is second.
        mvc.perform(get("/kt/race/raceRanking?raceId=" + now.getId()).header("uid", "kt-late"))
                .andExpect(jsonPath("$.data.myRanking").value(2))
                .andExpect(jsonPath("$.data.rankingListVOS[0].memberRaceResult.uid").value("kt-a"))
                .andExpect(jsonPath("$.data.rankingListVOS[2].memberRaceResult.uid").value("kt-low"));
        // With a page size of 1, two races are expected to count. The in-progress race comes
        // first, with kt-a ranked 1 in it.
        mvc.perform(get("/kt/race/rankingList?grade=SIXTHGRADE&pageNo=1&pageSize=1").header("uid", "kt-a"))
                .andExpect(jsonPath("$.data.totalSize").value(2))
                .andExpect(jsonPath("$.data.list[0].race.id").value(now.getId()))
                .andExpect(jsonPath("$.data.list[0].myRanking").value(1));
    }

    /**
     * The grade is copied from the race, so grade-filtered ranking lists can find the result.
     */
    private void result(Race race, String uid, int score, long created) {
        MemberRaceResult result = new MemberRaceResult();
        result.setRaceId(race.getId());
        result.setUid(uid);
        result.setGrade(race.getGrade());
        result.setTotalScore(score);
        result.setGmtCreated(new Date(created));
        raceResultRepository.save(result);
    }
}
