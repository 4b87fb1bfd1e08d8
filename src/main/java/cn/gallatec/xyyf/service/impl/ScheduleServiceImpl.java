/*
 * Pages, creates and updates schedules, and lists and updates schedule wares, delegating all
 * storage to two repositories. list counts matching rows first and fetches a page only when the
 * count is nonzero, ordered by weekSeq ascending. scheduleWareList returns every match ordered by
 * sort ascending. The update methods require an id, while save only rejects a null entity.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Schedule;
import cn.gallatec.xyyf.entity.ScheduleWare;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ScheduleRepository;
import cn.gallatec.xyyf.repository.ScheduleWareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ScheduleService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleServiceImpl implements ScheduleService {

    @Autowired
    private ScheduleRepository scheduleRepository;
    @Autowired
    private ScheduleWareRepository scheduleWareRepository;

    @Override
    public ApiResult list(Schedule schedule, Integer pageNo, Integer pageSize) {
        // A null filter is replaced by an empty Schedule, so the repository always receives an
        // object rather than null.
        if (Objects.isNull(schedule)) {
            schedule = new Schedule();
        }
        long count = scheduleRepository.count(schedule);
        // OnePage is built from the total before any fetch, so the zero-count branch still returns
        // paging data, just without a list.
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Fetches pageSize rows starting at onePage.getStart(); the single-entry LinkedHashMap (an
        // anonymous subclass built by double-brace initialisation) is converted by SortHelper into
        // a weekSeq ascending sort.
        List<Schedule> scheduleList = scheduleRepository.find(schedule, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("weekSeq", BaseOrderEnum.ASC);
        }}));
        onePage.setList(scheduleList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult update(Schedule schedule) {
        // Without an id there is no row to target, so such input is rejected before the repository
        // is touched.
        if (Objects.isNull(schedule) || Objects.isNull(schedule.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        scheduleRepository.update(schedule);
        return ApiResult.ok(schedule);
    }

    @Override
    public ApiResult save(Schedule schedule) {
        if (Objects.isNull(schedule)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        scheduleRepository.save(schedule);
        return ApiResult.ok(schedule);
    }

    @Override
    public ApiResult<List<ScheduleWare>> scheduleWareList(ScheduleWare scheduleWare) {
        // The filter goes to the repository as given, with no null substitution as in list, and
        // every match comes back ordered by sort ascending.
        List<ScheduleWare> list = scheduleWareRepository.find(scheduleWare, SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("sort", BaseOrderEnum.ASC);
        }}));
        return ApiResult.ok(list);
    }

    @Override
    public ApiResult<ScheduleWare> updateScheduleWare(ScheduleWare scheduleWare) {
        // Same id requirement as update: the ware is written through only when it carries an id.
        if (Objects.isNull(scheduleWare) || Objects.isNull(scheduleWare.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        scheduleWareRepository.update(scheduleWare);
        return ApiResult.ok(scheduleWare);
    }
}
