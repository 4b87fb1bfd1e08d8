/*
 * Declares schedule operations: paged listing, save and update of schedules. Typed calls list the
 * schedule wares matching an example and update one ware, returning it.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Schedule;
import cn.gallatec.xyyf.entity.ScheduleWare;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

/**
 * 宝贝课表
 */
public interface ScheduleService {

    ApiResult list(Schedule schedule, Integer pageNo, Integer pageSize);

    ApiResult update(Schedule schedule);

    ApiResult save(Schedule schedule);

    ApiResult<List<ScheduleWare>> scheduleWareList(ScheduleWare scheduleWare);

    ApiResult<ScheduleWare> updateScheduleWare(ScheduleWare scheduleWare);
}
