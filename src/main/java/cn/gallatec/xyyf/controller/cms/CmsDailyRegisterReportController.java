/*
 * Serves read endpoints under /cms/dailyRegisterReport for daily registration figures over a date
 * range and channel, and one that runs statistics for a given day. Both delegate to
 * DailyRegisterReportService.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.DailyRegisterReport;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DailyRegisterReportService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/dailyRegisterReport")
public class CmsDailyRegisterReportController {

    @Autowired
    private DailyRegisterReportService dailyRegisterReportService;

    @GetMapping
    public ApiResult<List<DailyRegisterReport>> report(String startDate, String endDate, String channel) {
        return dailyRegisterReportService.report(startDate, endDate, channel);
    }

    @GetMapping("/reset")
    public ApiResult<List<DailyRegisterReport>> statistics(String day) {
        return dailyRegisterReportService.statistics(day);
    }

}
