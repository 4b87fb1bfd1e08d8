/*
 * Request body for submitting an answer, built as a Lombok @Data bean; every field is a boxed or
 * reference type, so any field the caller leaves unset stays null.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.CreateReportEnum;
import lombok.Data;

/**
 * <p> 回答请求vo </p>
 *
 */
@Data
public class WareAnswerVO {

    private String uid;
    private Long courseId;
    private Long wareId;
    private Long target;
    private Long manyQuestions;
    private String answer;
    private Long lessonId;
    private Long requestId;
    private CreateReportEnum createReport;

}
