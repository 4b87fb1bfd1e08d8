/*
 * Returns the latest-starting DailyStudy of a status whose window covers a time: it starts at or
 * before start and ends after end. Returns null if none matches.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.DailyStudy;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.Date;

public interface DailyStudyRepository extends BasicRepository<DailyStudy> {

    DailyStudy findFirstByStatusAndStartTimeLessThanEqualAndEndTimeGreaterThanOrderByStartTimeDesc(BaseStatusEnum status, Date start, Date end);
}
