/*
 * Serializable Lombok @Data holder for one ware's content: its type, a video URL, plain text, and
 * lists of question and step-interaction VOs.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.WareTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p> WareContent </p>
 *
 */
@Data
public class WareLinkContentVO implements Serializable {

    /**
     * Fixed version id that Java serialization checks when reading instances back.
     */
    private static final long serialVersionUID = 4359677343945980828L;
    private WareTypeEnum wareTypeEnum;
    private String videoUrl;
    private List<WareQuestionListVO> questionList;
    private List<LessonStepInteractVO> cross;
    private String content;
}
