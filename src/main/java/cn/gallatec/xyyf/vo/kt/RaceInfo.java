/*
 * Wraps a Race with Boolean subscribe and join flags; as wrappers, either flag may be null.
 */
package cn.gallatec.xyyf.vo.kt;

import cn.gallatec.xyyf.entity.kt.Race;
import lombok.Data;

import java.io.Serializable;

@Data
public class RaceInfo implements Serializable {

    private Race race;

    private Boolean subscribe;

    private Boolean join;
}
