/*
 * Picks the schedule row that applies to a grade at a given week.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Schedule;

import org.springframework.data.jpa.repository.Query;

public interface ScheduleRepository extends BasicRepository<Schedule> {
    /**
     * Takes the row with the largest week_seq not above weekSeq. For example, with rows at weeks
     * 1, 4 and 8, weekSeq 6 returns week 4 and weekSeq 0 returns null.
     */
    @Query(nativeQuery = true,value = "SELECT * FROM schedule WHERE grade = ?1 AND week_seq <= ?2 ORDER BY week_seq " +
        " DESC limit 1")
    Schedule oneWeekSeqData(String grade, Integer weekSeq);
}
