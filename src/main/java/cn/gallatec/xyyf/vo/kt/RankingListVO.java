/*
 * One ranking row pairing a Member with its MemberRaceResult; RaceRankingVO holds a list of these.
 */
package cn.gallatec.xyyf.vo.kt;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.kt.MemberRaceResult;
import lombok.Data;

import java.io.Serializable;

@Data
public class RankingListVO implements Serializable {

    private Member member;

    private MemberRaceResult memberRaceResult;
}
