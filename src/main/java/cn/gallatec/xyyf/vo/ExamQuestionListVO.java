/*
 * Serializable exam paper: the request id, the exam config and its questions; the fields are
 * package-private, but Lombok adds public accessors.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.ExamConfig;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 一次测评：答题与交卷都带上 requestId
 */
@Data
public class ExamQuestionListVO implements Serializable {
    String requestId;
    ExamConfig examConfig;
    List<ExamQuestionVO> examQuestionList;
}
