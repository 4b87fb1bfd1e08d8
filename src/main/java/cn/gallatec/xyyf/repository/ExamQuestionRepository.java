package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ExamQuestion;

public interface ExamQuestionRepository extends BasicRepository<ExamQuestion> {
}
