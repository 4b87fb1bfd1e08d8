/*
 * Reads daily registration report rows for one channel over a day range, or for one day.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.DailyRegisterReport;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface DailyRegisterReportRepository extends BasicRepository<DailyRegisterReport> {

    /**
     * Compares day as strings, inclusive at both ends, so the order is chronological only for
     * zero-padded, fixed-width day text.
     */
    @Query(value = "SELECT * FROM `daily_register_report` WHERE `day` >= ?1 AND `day` <= ?2 AND channel = ?3 ORDER BY `day` ASC", nativeQuery = true)
    List<DailyRegisterReport> report(String startDate, String endDate, String channel);

    List<DailyRegisterReport> findByDay(String day);
}
