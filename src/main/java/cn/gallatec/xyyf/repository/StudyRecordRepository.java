/*
 * Fetches the StudyRecord for one daily study and uid, or null when none exists.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.StudyRecord;

public interface StudyRecordRepository extends BasicRepository<StudyRecord> {
    StudyRecord findByDailyStudyIdAndUid(Long dailyStudyId, String uId);
}
