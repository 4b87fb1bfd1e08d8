/*
 * Serves race listings, details and rankings under /kt/race by forwarding request values to
 * RaceService and returning its result as is. Endpoints that depend on the caller take uid from
 * the required header, and grade binds from a query parameter into GradeEnum. Two handlers share
 * the Java name rankingList but differ in path and parameters: /rankingList pages rankings for a
 * grade, while /raceRanking looks up one raceId together with the caller's uid.
 */
package cn.gallatec.xyyf.controller.kt;

import cn.gallatec.xyyf.entity.kt.MemberRaceResult;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.kt.RaceService;
import cn.gallatec.xyyf.vo.kt.RaceIndexVO;
import cn.gallatec.xyyf.vo.kt.RaceRankingVO;
import cn.gallatec.xyyf.vo.kt.RaceVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>赛事Controller</p>
 *
 */
@Api(tags = "赛事相关接口")
@RestController
@RequestMapping("/kt/race")
public class RaceController {

    /**
     * The single collaborator; every endpoint delegates to it.
     */
    @Autowired
    private RaceService raceService;

    /**
     * <p>全部赛事</p>
     * @param uid
     * @param grade
     * @return
     */
    @ApiOperation(value = "全部赛事", notes = "获取全部赛事")
    @ApiImplicitParams({
            // Documentation only; Spring converts the query value to GradeEnum by constant name,
            // so a value that matches no constant fails binding before the service is reached.
            @ApiImplicitParam(paramType = "query", name = "grade", required = true, dataType = "String", allowableValues = "FIRSTGRADE,SECONDGRADE,THIRDGRADE,FOURTHGRADE,FIFTHGRADE,SIXTHGRADE")
    })
    @GetMapping("/all")
    public ApiResult<RaceIndexVO> allRace(@RequestHeader("uid") String uid, GradeEnum grade) {
        // allRace and my take the same uid and grade; they differ only in which service method
        // receives them.
        return raceService.allRace(uid, grade);
    }

    /**
     * <p>我的赛事</p>
     * @param uid
     * @param grade
     * @return
     */
    @ApiOperation(value = "我的赛事", notes = "获取我的赛事")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "grade", required = true, dataType = "String", allowableValues = "FIRSTGRADE,SECONDGRADE,THIRDGRADE,FOURTHGRADE,FIFTHGRADE,SIXTHGRADE")
    })
    @GetMapping("/my")
    public ApiResult<RaceIndexVO> my(@RequestHeader("uid") String uid, GradeEnum grade) {
        // Same inputs as allRace, routed to myRace.
        return raceService.myRace(uid, grade);
    }

    /**
     * <p>根据赛事id查询赛事信息</p>
     * @param raceId
     * @return
     */
    @ApiOperation(value = "赛事信息", notes = "根据id获取赛事及问答信息")
    @GetMapping("/info")
    public ApiResult<RaceVO> info(Long raceId) {
        // No uid header here, so race info is fetched without identifying the caller; an omitted
        // raceId reaches the service as null.
        return raceService.raceInfo(raceId);
    }

    /**
     * <p>赛事排行榜</p>
     * @param uid
     * @param grade
     * @param pageNo
     * @param pageSize
     * @return
     */
    @ApiOperation(value = "赛事排行榜", notes = "获取所有赛事排行榜")
    @GetMapping("/rankingList")
    public ApiResult<OnePage<RaceRankingVO>> rankingList(@RequestHeader("uid") String uid, GradeEnum grade, Integer pageNo, Integer pageSize) {
        // grade, pageNo and pageSize are all optional here and arrive as null when omitted.
        return raceService.rankingList(uid, grade, pageNo, pageSize);
    }

    /**
     * <p>赛事排名</p>
     * @param raceId
     * @return
     */
    @ApiOperation(value = "赛事排名", notes = "根据赛事id获取赛事排名")
    @GetMapping("/raceRanking")
    public ApiResult<RaceRankingVO> rankingList(@RequestHeader("uid") String uid, Long raceId) {
        // Overloads the Java method name above; Spring routes the two by path, so they stay
        // separate endpoints.
        return raceService.raceRankingList(uid, raceId);
    }

    /**
     * <p>是否参赛</p>
     * @param raceId
     * @param uid
     * @return
     */
    @ApiOperation(value = "是否参赛", notes = "根据id获取是参赛信息")
    @GetMapping("/join")
    public ApiResult<MemberRaceResult> join(Long raceId, @RequestHeader("uid") String uid) {
        // Parameter order is raceId then uid, the reverse of the other handlers, and the service
        // call keeps that order.
        return raceService.joinInfo(raceId, uid);
    }
}
