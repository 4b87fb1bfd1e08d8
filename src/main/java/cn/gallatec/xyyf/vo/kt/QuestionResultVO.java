/*
 * Pairs a member question result with its question in one serializable object; Lombok @Data
 * supplies the accessors.
 */
package cn.gallatec.xyyf.vo.kt;

import cn.gallatec.xyyf.entity.kt.MemberQuestionResult;
import cn.gallatec.xyyf.entity.kt.Question;
import lombok.Data;

import java.io.Serializable;

@Data
public class QuestionResultVO implements Serializable {

    private MemberQuestionResult memberQuestionResult;

    private Question question;
}
