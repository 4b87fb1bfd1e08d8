/*
 * Loads the ScheduleWare rows of one schedule that have a given status, either unordered or by
 * sort ascending.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ScheduleWare;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface ScheduleWareRepository extends BasicRepository<ScheduleWare> {
    /**
     * Result order is left to the database. Use the SortAsc variant when callers depend on order.
     */
    List<ScheduleWare> getByScheduleIdAndStatus(@Param("schedule_id") Long scheduleId,
        @Param("status") BaseStatusEnum status);
    List<ScheduleWare> getByScheduleIdAndStatusOrderBySortAsc(Long scheduleId,
                                        BaseStatusEnum status);
}
