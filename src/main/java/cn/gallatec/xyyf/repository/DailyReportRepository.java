/*
 * Reads daily report rows for a channel over an inclusive day range, or for one day.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.DailyReport;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface DailyReportRepository extends BasicRepository<DailyReport> {

    /**
     * Binds ?1 to startDate, ?2 to endDate and ?3 to channel, so argument order matters.
     */
    @Query(value = "SELECT * FROM `daily_report` WHERE `day` >= ?1 AND `day` <= ?2 AND channel = ?3 ORDER BY `day` ASC", nativeQuery = true)
    List<DailyReport> findStatistics(String startDate, String endDate, String channel);

    List<DailyReport> findByDay(String day);
}
