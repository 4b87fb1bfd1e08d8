/*
 * Loads stored member event statistics for a range of days, read in day order.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberEventStatistics;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface MemberEventStatisticsRepository extends BasicRepository<MemberEventStatistics> {

    /**
     * Both startDay and endDay are included, and rows come back earliest day first.
     */
    @Query(value = "select * from member_event_statistics where day between ?1 and ?2 order by day asc ",nativeQuery = true)
    List<MemberEventStatistics> findData(String startDay,String endDay);
}
