package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.DailyStudy;

public interface DailyStudyRepository extends BasicRepository<DailyStudy> {
}
