/*
 * Request data for a ware tied to a step: its type, video, question text and three numbered video
 * questions with matching time strings.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.WareTypeEnum;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field.
 */
@Data
public class WareReq {
    private Long id;
    private Long stepId;
    private WareTypeEnum type;
    private String video;
    private String questionList;
    private String crossQuestion;
    private String videoQuestion1;
    private String videoQuestion2;
    private String videoQuestion3;
    private String time1;
    private String time2;
    private String time3;
}
