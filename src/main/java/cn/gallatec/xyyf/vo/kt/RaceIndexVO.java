/*
 * Holds three RaceInfo lists that split races into history, in-progress and soon-online groups.
 */
package cn.gallatec.xyyf.vo.kt;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class RaceIndexVO implements Serializable {

    private List<RaceInfo> historyRace;

    private List<RaceInfo> inProgressRace;

    private List<RaceInfo> soonOnlineRace;

    /**
     * Captured when the object is constructed.
     */
    private Date now = new Date();
}
