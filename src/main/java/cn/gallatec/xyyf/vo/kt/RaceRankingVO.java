/*
 * Bundles a race with myInfo, its MemberRaceResult and myRanking, plus a list of RankingListVO
 * member/result pairs.
 */
package cn.gallatec.xyyf.vo.kt;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.kt.MemberRaceResult;
import cn.gallatec.xyyf.entity.kt.Race;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class RaceRankingVO implements Serializable {

    private Race race;

    private Member myInfo;

    private MemberRaceResult memberRaceResult;

    /**
     * Boxed Integer, so it can be null.
     */
    private Integer myRanking;

    private List<RankingListVO> rankingListVOS;
}
