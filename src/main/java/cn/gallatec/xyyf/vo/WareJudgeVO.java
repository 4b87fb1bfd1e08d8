/*
 * Answer-check reply; in the tests num is the running star total, which a wrong answer leaves
 * unchanged.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 答题结果：正确答案、是否答对、星星数
 */
@Data
public class WareJudgeVO implements Serializable {
    private String correct;
    private Boolean answerCorrect;
    private Integer num;
}
