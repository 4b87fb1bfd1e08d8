package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ExamConfig;

public interface ExamConfigRepository extends BasicRepository<ExamConfig> {
}
