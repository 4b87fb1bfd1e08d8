/*
 * Carries a lesson id, its category and four star counts.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.CategoryEnum;
import lombok.Data;

import java.io.Serializable;

@Data
public class LessonNodeStarVO implements Serializable {

    private Long LessonId;

    private CategoryEnum category;

    /**
     * Each star count starts at 0, so a count that is never set reads as zero rather than null.
     */
    private Integer prepareStar = 0;

    private Integer schoolStudyStar = 0;

    private Integer reviewStar = 0;

    private Integer readerStar = 0;

}
