/*
 * Handles schedules and their wares under /cms/schedule. Schedule list, update and save, and the
 * ware list, all forward straight to ScheduleService. The ware update first derives an icon from
 * the ware's subTitle, then hands the modified object to the service to store.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.Schedule;
import cn.gallatec.xyyf.entity.ScheduleWare;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ScheduleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/schedule")
@RestController
public class CmsScheduleController {

    @Autowired
    private ScheduleService scheduleService;

    @GetMapping
    public ApiResult list(Schedule schedule, Integer pageNo, Integer pageSize) {
        return scheduleService.list(schedule, pageNo, pageSize);
    }

    @PutMapping
    public ApiResult update(@RequestBody Schedule schedule) {
        return scheduleService.update(schedule);
    }

    @PostMapping
    public ApiResult save(@RequestBody Schedule schedule) {
        return scheduleService.save(schedule);
    }

    @GetMapping("/ware")
    public ApiResult<List<ScheduleWare>> scheduleWareList(ScheduleWare scheduleWare) {
        // ScheduleWare fields from the query string act as the filter for the ware list.
        return scheduleService.scheduleWareList(scheduleWare);
    }

    @PutMapping("/ware")
    public ApiResult<ScheduleWare> updateScheduleWare(@RequestBody ScheduleWare scheduleWare) {
        // The icon is chosen by exact match of subTitle against four fixed subject names. Any
        // other value leaves the icon the client sent untouched. For example, subTitle "科学" sets
        // the first banner icon before saving.
        String subTitle = scheduleWare.getSubTitle();
        // Calling equals on the constant, not on subTitle, means a null subTitle falls through
        // every branch instead of throwing.
        if ("科学".equals(subTitle)) {
            scheduleWare.setIcon("https://imgs.vendor.example/xyyf/banner/dkexue.png");
        } else if("艺术".equals(subTitle)) {
            scheduleWare.setIcon("https://imgs.vendor.example/xyyf/banner/dyishu.png");
        } else if("英语".equals(subTitle)) {
            scheduleWare.setIcon("https://imgs.vendor.example/xyyf/banner/dyingyu.png");
        } else if("阅读".equals(subTitle)) {
            scheduleWare.setIcon("https://imgs.vendor.example/xyyf/banner/dyuedu.png");
        }
        // This runs after the icon mapping, so the stored record carries the derived icon.
        return scheduleService.updateScheduleWare(scheduleWare);
    }

}
