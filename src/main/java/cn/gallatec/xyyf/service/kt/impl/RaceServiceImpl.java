/*
 * Assembles race listings and leaderboards for a user from race, question, subscription, result
 * and member repositories. allRace and myRace sort races into history, in-progress and upcoming
 * lists by comparing times with now, tagging running and upcoming races with whether the user has
 * a subscription row and a result row. allRace takes every race of a grade; myRace takes only
 * races the user subscribed to or has a result for. rankingList and raceRankingList take each
 * race's top results, load matching members in one batch and add the caller's own result and
 * position. raceList and save page and store races.
 */
package cn.gallatec.xyyf.service.kt.impl;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.kt.MemberRaceResult;
import cn.gallatec.xyyf.entity.kt.Question;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.entity.kt.Subscribe;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.kt.KTMemberRaceResultRepository;
import cn.gallatec.xyyf.repository.kt.KTQuestionRepository;
import cn.gallatec.xyyf.repository.kt.KTRaceRepository;
import cn.gallatec.xyyf.repository.kt.KTSubscribeRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.kt.RaceService;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.kt.RaceIndexVO;
import cn.gallatec.xyyf.vo.kt.RaceInfo;
import cn.gallatec.xyyf.vo.kt.RaceRankingVO;
import cn.gallatec.xyyf.vo.kt.RaceVO;
import cn.gallatec.xyyf.vo.kt.RankingListVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * @Description: 赛事服务操作类
 */
@Service
public class RaceServiceImpl implements RaceService {
    private static final long SEVEN_DAY = 7 * 24 * 60 * 60 * 1000L;
    // 历史赛事为1年内,一年时间换算毫秒数
    private static final long ONE_YEAR = 365 * 24 * 60 * 60 * 1000L;
    @Autowired
    private KTRaceRepository ktRaceRepository;
    @Autowired
    private KTSubscribeRepository ktSubscribeRepository;
    @Autowired
    private KTQuestionRepository ktQuestionRepository;
    @Autowired
    private KTMemberRaceResultRepository ktMemberRaceResultRepository;
    @Autowired
    private MemberRepository memberRepository;

    @Override
    public ApiResult<RaceIndexVO> allRace(String uid, GradeEnum grade) {
        // History covers races the query finds between one year ago and now; ONE_YEAR is 365 ×
        // 86,400,000 = 31,536,000,000 ms, so leap days are not counted.
        List<Race> historyRace = ktRaceRepository.findHistoryRace(new Date(), new Date(System.currentTimeMillis() - ONE_YEAR), grade);
        List<RaceInfo> historyRaceList = new ArrayList<>();
        historyRace.forEach(race -> {
            RaceInfo raceInfo = new RaceInfo();
            raceInfo.setRace(race);
            historyRaceList.add(raceInfo);
        });

        List<Race> inProgressRace = ktRaceRepository.findInProgressRace(new Date(), grade);
        List<Race> soonOnlineRace = ktRaceRepository.findSoonOnlineRace(new Date(), grade);
        // Only running and upcoming race ids are collected, so history entries carry no subscribe
        // or join flag.
        List<Long> raceIds = new ArrayList<>();
        inProgressRace.forEach(race -> {
            raceIds.add(race.getId());
        });
        soonOnlineRace.forEach(race -> {
            raceIds.add(race.getId());
        });
        // Results and subscriptions for all those races come back in one query each;
        // Collectors.toMap throws IllegalStateException if two rows share a race id.
        List<MemberRaceResult> raceResults = ktMemberRaceResultRepository.findByUidAndRaceIdIn(uid, raceIds);
        Map<Long, MemberRaceResult> raceMap = raceResults.stream().collect(Collectors.toMap(MemberRaceResult::getRaceId, raceResult -> raceResult));
        List<Subscribe> subscribeList = ktSubscribeRepository.findByUidAndRaceIdIn(uid, raceIds);
        Map<Long, Subscribe> subscribeMap = subscribeList.stream().collect(Collectors.toMap(Subscribe::getRaceId, subscribe -> subscribe));
        List<RaceInfo> inProgressRaceList = new ArrayList<>();
        inProgressRace.forEach(race -> {
            RaceInfo raceInfo = new RaceInfo();
            raceInfo.setRace(race);
            // Both flags are presence checks: subscribed if a subscription row exists, joined if a
            // result row exists.
            raceInfo.setSubscribe(Objects.nonNull(subscribeMap.get(race.getId())));
            raceInfo.setJoin(Objects.nonNull(raceMap.get(race.getId())));
            inProgressRaceList.add(raceInfo);
        });
        List<RaceInfo> soonOnlineRaceList = new ArrayList<>();
        soonOnlineRace.forEach(race -> {
            RaceInfo raceInfo = new RaceInfo();
            raceInfo.setRace(race);
            raceInfo.setSubscribe(Objects.nonNull(subscribeMap.get(race.getId())));
            raceInfo.setJoin(Objects.nonNull(raceMap.get(race.getId())));
            soonOnlineRaceList.add(raceInfo);
        });
        RaceIndexVO raceIndexVO = new RaceIndexVO();
        raceIndexVO.setHistoryRace(historyRaceList);
        raceIndexVO.setInProgressRace(inProgressRaceList);
        raceIndexVO.setSoonOnlineRace(soonOnlineRaceList);
        return ApiResult.ok(raceIndexVO);
    }

    /**
     * Returns the race with only its NORMAL-status questions, ordered by sort ascending; an
     * unknown race gives NOT_RESOURSE.
     */
    @Override
    public ApiResult<RaceVO> raceInfo(Long raceId) {
        Race race = ktRaceRepository.find(raceId);
        if (Objects.isNull(race)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        List<Question> questionList = ktQuestionRepository.findByStatusAndRaceIdOrderBySortAsc(BaseStatusEnum.NORMAL, raceId);
        RaceVO raceVO = new RaceVO();
        raceVO.setRace(race);
        raceVO.setQuestions(questionList);
        return ApiResult.ok(raceVO);
    }

    @Override
    public ApiResult<RaceIndexVO> myRace(String uid, GradeEnum grade) {
        // Race ids where the user has a result in this grade; these drive the history list and the
        // join flag.
        List<Long> raceIds = ktMemberRaceResultRepository.findRaceIdByUidAndGrade(uid, grade);
        // By its derived-query name, history keeps only result-bearing races whose end time is at
        // or before now, so a race that was only subscribed to never shows up here.
        List<Race> historyRace = ktRaceRepository.findByIdInAndEndTimeLessThanEqualAndStatusOrderByStartTimeAsc(raceIds, new Date(), BaseStatusEnum.NORMAL);
        List<Long> subscribeRaceIdList = ktSubscribeRepository.findRaceIdByUidAndGrade(uid, grade);
        // The copy must be taken before the merge below, because addAll mutates
        // subscribeRaceIdList and subscribedIds has to keep subscriptions only.
        List<Long> subscribedIds = new ArrayList<>(subscribeRaceIdList);

        subscribeRaceIdList.addAll(raceIds);
        // Running means start before now and end after now, both strict; a race ending exactly now
        // falls into history instead, and one starting exactly now is in neither list.
        List<Race> inProgressRace = ktRaceRepository.findByIdInAndStartTimeLessThanAndEndTimeGreaterThanAndStatusOrderByStartTimeAsc(subscribeRaceIdList, new Date(), new Date(), BaseStatusEnum.NORMAL);
        List<Race> soonOnlineRace = ktRaceRepository.findByIdInAndStartTimeGreaterThanAndStatusOrderByStartTimeAsc(subscribeRaceIdList, new Date(), BaseStatusEnum.NORMAL);
        // Results are fetched only for race ids with a result, the same ids history used.
        List<MemberRaceResult> raceResults = ktMemberRaceResultRepository.findByUidAndRaceIdIn(uid, raceIds);
        Map<Long, MemberRaceResult> raceMap = raceResults.stream().collect(Collectors.toMap(MemberRaceResult::getRaceId, raceResult -> raceResult));
        List<RaceInfo> historyRaceList = new ArrayList<>();
        historyRace.forEach(race -> {
            RaceInfo raceInfo = new RaceInfo();
            raceInfo.setRace(race);
            historyRaceList.add(raceInfo);
        });
        List<RaceInfo> inProgressRaceList = new ArrayList<>();

        // Subscribed only when a subscription row exists; a race that was only joined is not.
        inProgressRace.forEach(race -> {
            RaceInfo raceInfo = new RaceInfo();
            raceInfo.setRace(race);
            raceInfo.setSubscribe(subscribedIds.contains(race.getId()));
            raceInfo.setJoin(Objects.nonNull(raceMap.get(race.getId())));
            inProgressRaceList.add(raceInfo);
        });
        List<RaceInfo> soonOnlineRaceList = new ArrayList<>();
        soonOnlineRace.forEach(race -> {
            RaceInfo raceInfo = new RaceInfo();
            raceInfo.setRace(race);
            raceInfo.setSubscribe(subscribedIds.contains(race.getId()));
            raceInfo.setJoin(Objects.nonNull(raceMap.get(race.getId())));
            soonOnlineRaceList.add(raceInfo);
        });
        RaceIndexVO raceIndexVO = new RaceIndexVO();
        raceIndexVO.setHistoryRace(historyRaceList);
        raceIndexVO.setInProgressRace(inProgressRaceList);
        raceIndexVO.setSoonOnlineRace(soonOnlineRaceList);
        return ApiResult.ok(raceIndexVO);
    }

    /**
     * Pages races that started before now with NORMAL status in the grade and builds a leaderboard
     * for each.
     */
    @Override
    public ApiResult<OnePage<RaceRankingVO>> rankingList(String uid, GradeEnum gradeEnum, Integer pageNo, Integer pageSize) {
        Date now = new Date();
        long count = ktRaceRepository.countByStartTimeLessThanAndStatusAndGrade(now, BaseStatusEnum.NORMAL, gradeEnum);
        OnePage<RaceRankingVO> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // The page query receives the grade's name string while the count receives the enum; both
        // share one Date, so count and page use the same instant.
        List<Race> raceList = ktRaceRepository.findHistoryRacePage(now, gradeEnum.name(), onePage.getStart(), onePage.getPageSize());
        List<RaceRankingVO> raceRankingVOS = new ArrayList<>();
        raceList.forEach(race -> {
            RaceRankingVO raceRankingVO = new RaceRankingVO();
            raceRankingVO.setRace(race);
            // Each race costs three further queries (top ten results, members, caller's result),
            // so a page of 10 races runs 30 beyond the count and page queries.
            List<MemberRaceResult> raceResults = ktMemberRaceResultRepository.findRaceRankingTop(race.getId(), 10);
            List<String> uidList = new ArrayList<>();
            // The caller's uid goes in first so their member profile loads for myInfo even when
            // they are not in the top list.
            uidList.add(uid);
            raceResults.forEach(raceResult -> {
                uidList.add(raceResult.getUid());
            });
            List<Member> memberList = memberRepository.findByIds(uidList);
            Map<String, Member> memberMap = memberList.stream().collect(Collectors.toMap(Member::getUid, member -> member));
            List<RankingListVO> rankingList = new ArrayList<>();
            // Stays null unless the caller is among the fetched results; otherwise it is the
            // 1-based position, so the third entry gives 3, and equal scores still get distinct
            // positions by their order in the list.
            Integer ranking = null;
            for (int i = 0; i < raceResults.size(); i++) {
                RankingListVO rankingListVO = new RankingListVO();
                MemberRaceResult raceResult = raceResults.get(i);
                rankingListVO.setMemberRaceResult(raceResult);
                rankingListVO.setMember(memberMap.get(raceResult.getUid()));
                rankingList.add(rankingListVO);
                if (Objects.equals(raceResult.getUid(), uid)) {
                    ranking = i + 1;
                }
            }
            raceRankingVO.setRankingListVOS(rankingList);
            // Fetched separately so the caller's own result is returned even when they are outside
            // the top ten.
            MemberRaceResult memberRaceResult = ktMemberRaceResultRepository.findByUidAndRaceId(uid, race.getId());
            raceRankingVO.setMemberRaceResult(memberRaceResult);
            raceRankingVO.setMyRanking(ranking);
            raceRankingVO.setMyInfo(memberMap.get(uid));
            raceRankingVOS.add(raceRankingVO);
        });
        onePage.setList(raceRankingVOS);
        return ApiResult.ok(onePage);
    }

    /**
     * Same leaderboard as one entry of rankingList, but for a single race and the top 100; an
     * unknown race gives NOT_RESOURSE.
     */
    @Override
    public ApiResult<RaceRankingVO> raceRankingList(String uid, Long raceId) {
        Race race = ktRaceRepository.find(raceId);
        if (Objects.isNull(race)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        RaceRankingVO raceRankingVO = new RaceRankingVO();
        raceRankingVO.setRace(race);
        List<MemberRaceResult> raceResults = ktMemberRaceResultRepository.findRaceRankingTop(race.getId(), 100);
        List<String> uidList = new ArrayList<>();
        uidList.add(uid);
        raceResults.forEach(raceResult -> {
            uidList.add(raceResult.getUid());
        });
        List<Member> memberList = memberRepository.findByIds(uidList);
        Map<String, Member> memberMap = memberList.stream().collect(Collectors.toMap(Member::getUid, member -> member));
        Integer ranking = null;
        List<RankingListVO> rankingList = new ArrayList<>();
        for (int i = 0; i < raceResults.size(); i++) {
            MemberRaceResult raceResult = raceResults.get(i);
            RankingListVO rankingListVO = new RankingListVO();
            rankingListVO.setMemberRaceResult(raceResult);
            rankingListVO.setMember(memberMap.get(raceResult.getUid()));
            rankingList.add(rankingListVO);
            if (Objects.equals(raceResult.getUid(), uid)) {
                ranking = i + 1;
            }
        }
        raceRankingVO.setRankingListVOS(rankingList);
        MemberRaceResult memberRaceResult = ktMemberRaceResultRepository.findByUidAndRaceId(uid, race.getId());
        raceRankingVO.setMemberRaceResult(memberRaceResult);
        raceRankingVO.setMyRanking(ranking);
        raceRankingVO.setMyInfo(memberMap.get(uid));
        return ApiResult.ok(raceRankingVO);
    }

    /**
     * No existence check: whatever the repository returns for this user and race is passed
     * straight to ApiResult.ok, so a missing entry is not reported as an error.
     */
    @Override
    public ApiResult<MemberRaceResult> joinInfo(Long raceId, String uid) {
        MemberRaceResult memberRaceResult = ktMemberRaceResultRepository.findByUidAndRaceId(uid, raceId);
        return ApiResult.ok(memberRaceResult);
    }

    @Override
    public ApiResult<OnePage<Race>> raceList(Race race, Integer pageNo, Integer pageSize) {
        long count = ktRaceRepository.count(race);
        OnePage<Race> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Newest races first by creation time; a zero count returns the empty page without this
        // query.
        List<Race> raceList = ktRaceRepository.find(race, onePage.getStart(), onePage.getPageSize(), Sort.by(Sort.Order.desc("gmtCreated")));
        onePage.setList(raceList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult<Race> save(Race race) {
        // startDay is derived from startTime via DateUtil.dateFormatDay only when a start time is
        // given; otherwise whatever startDay arrived is stored unchanged.
        if (Objects.nonNull(race.getStartTime())) {
            race.setStartDay(DateUtil.dateFormatDay(race.getStartTime()));
        }
        race = ktRaceRepository.update(race);
        return ApiResult.ok(race);
    }
}
