/*
 * Accepts POST /api/report with a required Authorization header and a JSON body, and passes both
 * unchanged to DailyReportService, returning its result. The response type is a different
 * ApiResult class from the one the other controllers use.
 */
package cn.gallatec.xyyf.api;

import cn.gallatec.xyyf.result.baidu.ApiResult;
import cn.gallatec.xyyf.service.DailyReportService;
import cn.gallatec.xyyf.vo.DailyReportReqVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/report")
public class DailyReportApiController {

    @Autowired
    private DailyReportService dailyReportService;

    /**
     * If the Authorization header is missing, Spring rejects the request with a 400 before the
     * service is called.
     */
    @PostMapping
    public ApiResult getDailyReport(@RequestHeader("Authorization") String Authorization, @RequestBody DailyReportReqVO dailyReportReqVO) {
        return dailyReportService.getDailyReport(Authorization, dailyReportReqVO);
    }

}
