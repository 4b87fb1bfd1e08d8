/*
 * Queries per-answer exam results. By user and request id it gives one answer, counts and a score
 * total; by question id it gives counts across all users.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ExamMemberResult;
import cn.gallatec.xyyf.enums.JudgeEnum;

import org.springframework.data.jpa.repository.Query;

public interface ExamMemberResultRepository extends BasicRepository<ExamMemberResult> {

    ExamMemberResult findByUidAndRequestIdAndQuestionId(String uid, String requestId, Long questionId);

    /**
     * Counts answer rows of one attempt; every row counts, including repeats for the same
     * question.
     */
    int countByUidAndRequestId(String uid, String requestId);

    int countByUidAndRequestIdAndQuestionJudge(String uid, String requestId, JudgeEnum questionJudge);

    /**
     * null when no answer of the attempt has this judge
     */
    @Query("select sum(score) from ExamMemberResult where uid = :uid and requestId = :requestId and questionJudge = :questionJudge")
    Long sumScore(String uid, String requestId, JudgeEnum questionJudge);

    /**
     * Counts over every user and attempt, unlike the per-attempt int counts, and returns a long.
     */
    long countByQuestionId(Long questionId);

    long countByQuestionIdAndQuestionJudge(Long questionId, JudgeEnum questionJudge);
}
