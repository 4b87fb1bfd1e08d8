/*
 * Holds two maps, keyed by grade and by category enum constants, each giving a string, for
 * serialization.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class GradesAndCategoryVO implements Serializable{

    /**
     * A fixed serial version keeps serialized forms readable after recompiles.
     */
    private static final long serialVersionUID = 4359677343945980828L;

    private Map<GradeEnum, String> gradeEnums;

    private Map<CategoryEnum, String> categoryEnums;
}
