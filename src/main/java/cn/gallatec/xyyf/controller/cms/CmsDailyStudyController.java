/*
 * Serves admin endpoints under /cms/dailyStudy that list, add and update daily study entries.
 * Before an add or an update, the entry's time window is stretched to whole days: startTime
 * becomes midnight of its day and endTime becomes 23:59:59 of its day. The entry is then passed to
 * DailyStudyService. Listing passes the filter and paging values straight through.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.DailyStudy;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DailyStudyService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/dailyStudy")
public class CmsDailyStudyController {

    @Autowired
    private DailyStudyService dailyStudyService;

    @GetMapping
    public ApiResult list(DailyStudy dailyStudy, Integer pageNo, Integer pageSize) {
        return dailyStudyService.list(dailyStudy, pageNo, pageSize);
    }

    @PostMapping
    public ApiResult add(@RequestBody DailyStudy dailyStudy) throws ParseException {
        // Formatting with literal zero time fields and parsing back drops the time of day, so a
        // start at 08:40 becomes 00:00:00 on that day. Both steps use the default time zone.
        String startOfDay = DateFormatUtils.format(dailyStudy.getStartTime(), "yyyy-MM-dd 00:00:00");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = df.parse(startOfDay);
        // The end is pushed to the final whole second of its day, so a 17:05 end becomes 23:59:59
        // with zero milliseconds.
        String endOfDay = DateFormatUtils.format(dailyStudy.getEndTime(), "yyyy-MM-dd 23:59:59");
        Date end = df.parse(endOfDay);
        // The incoming entity is changed in place before the service call, so the service only
        // ever sees the widened window.
        dailyStudy.setStartTime(start);
        dailyStudy.setEndTime(end);
        return dailyStudyService.save(dailyStudy);
    }

    @PutMapping
    public ApiResult update(@RequestBody DailyStudy dailyStudy) throws ParseException {
        // Update repeats the same widening, so created and edited entries share whole-day bounds.
        String startOfDay = DateFormatUtils.format(dailyStudy.getStartTime(), "yyyy-MM-dd 00:00:00");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = df.parse(startOfDay);
        String endOfDay = DateFormatUtils.format(dailyStudy.getEndTime(), "yyyy-MM-dd 23:59:59");
        Date end = df.parse(endOfDay);
        dailyStudy.setStartTime(start);
        dailyStudy.setEndTime(end);
        return dailyStudyService.update(dailyStudy);
    }

}
