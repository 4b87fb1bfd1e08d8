/*
 * Carries a race together with its question list in one serializable object.
 */
package cn.gallatec.xyyf.vo.kt;

import cn.gallatec.xyyf.entity.kt.Question;
import cn.gallatec.xyyf.entity.kt.Race;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class RaceVO implements Serializable {

    private Race race;

    private List<Question> questions;

    /**
     * Stamped at construction, so it reflects when the object was built.
     */
    private Date now = new Date();
}
