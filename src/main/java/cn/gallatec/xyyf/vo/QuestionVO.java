/*
 * Serializable list of self-check questions for school study, with the date as a string.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Question;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 学校上课自测题目
 */
@Data
public class QuestionVO implements Serializable {
    private List<Question> questionList;
    private String date;
}
