package cn.gallatec.xyyf.service.kt;

import cn.gallatec.xyyf.entity.kt.MemberRaceResult;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.kt.RaceIndexVO;
import cn.gallatec.xyyf.vo.kt.RaceRankingVO;
import cn.gallatec.xyyf.vo.kt.RaceVO;

/**
 * @Description: 赛事service层
 */
public interface RaceService {


    /**
     * 历史赛事列表接口
     *
     * @param uid 用户id
     * @param grade 年级
     * @return 参赛表、历史赛事列表、进行中赛事列表、即将开始列表
     */
    ApiResult<RaceIndexVO> allRace(String uid, GradeEnum grade);
    /**
     * 赛事详情接口
     *
     * @param  raceId 赛事id
     * @return 赛事题目对象
     */
    ApiResult<RaceVO> raceInfo(Long raceId);

    /**
     * @description: 我的赛事
     * @param uid  用户id
     * @param grade 年级枚举
     * @return: 参赛表、历史赛事列表、进行中赛事列表、即将开始列表
     */
    ApiResult<RaceIndexVO> myRace(String uid, GradeEnum grade);

    /**
     * 排行榜列表接口
     * @param uid 用户id
     * @param gradeEnum 年级参数
     * @param pageNo 页码
     * @param pageSize 每页条数
     * @return
     */
    ApiResult<OnePage<RaceRankingVO>> rankingList(String uid, GradeEnum gradeEnum, Integer pageNo, Integer pageSize);

    /**
     * 单场排行榜接口
     * @param uid 用户id
     * @param raceId 赛事id
     * @return
     */
    ApiResult<RaceRankingVO> raceRankingList(String uid, Long raceId);

    /**
     * 查询赛事参与情况接口
     * @param uid 用户id
     * @param raceId 赛事id
     * @return
     */
    ApiResult<MemberRaceResult> joinInfo(Long raceId, String uid);

    /**
     * 赛事列表
     *
     * @param race
     * @param pageNo
     * @param pageSize
     * @return
     */
    ApiResult<OnePage<Race>> raceList(Race race, Integer pageNo, Integer pageSize);

    /**
     * 录入赛事接口
     *
     * @param race
     * @return
     */
    ApiResult<Race> save(Race race);

}
