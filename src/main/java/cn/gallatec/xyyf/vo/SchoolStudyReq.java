/*
 * Lombok data holder for a date split into three strings, three answer choices and a lesson id.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.AnswerEnum;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

@Data
@ToString
@EqualsAndHashCode
public class SchoolStudyReq implements Serializable{
    /**
     * The date parts stay strings, so this class checks no format or range.
     */
    private String              year;
    private String              month;
    private String              day;
    private AnswerEnum quesionOne;
    private AnswerEnum quesionTwo;
    private AnswerEnum quesionThree;
    private String              lessonId;



}
