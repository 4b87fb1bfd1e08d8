/*
 * Reads and updates the caller's reports through MemberReportService: comment updates, a single
 * report, overall reports with or without a category, and an unread count. Each handler passes the
 * uid header and any query parameters straight through.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.HaveReadEnum;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/memberReport")
@RestController
public class MemberReportController {

    @Autowired
    private MemberReportService memberReportService;

    /**
     * 更新报告点评信息
     */
    @GetMapping("updataReportComment")
    public ApiResult updataReportComment(@RequestHeader("uid") String uid, Long requestId, WareTypeEnum wareType) {
        // requestId and wareType are bound from query parameters; wareType is matched by enum
        // constant name, so an unknown name fails binding before the service runs.
        return memberReportService.updateReportComment(uid, requestId, wareType);
    }

    @GetMapping("/singleReport")
    public ApiResult singleReport(@RequestHeader("uid")String uid, Long requestId, HaveReadEnum haveRead) {
        // haveRead is bound by enum name like wareType and, if absent, reaches the service as null
        // along with requestId.
        return memberReportService.singleReport(uid, requestId, haveRead);
    }

    @GetMapping("/generalReport")
    public ApiResult generalReport(@RequestHeader("uid") String uid) {
        // The older overall report takes only the uid; the /newGeneralReport overload below adds a
        // category.
        return memberReportService.generalReport(uid);
    }

    /**
     * 未读报告数量
     */
    @GetMapping("/notReadReportCount")
    public ApiResult notReadReportCount(@RequestHeader("uid")String uid) {
        return memberReportService.notReadReportCount(uid);
    }

    @GetMapping("/newGeneralReport")
    public ApiResult generalReport(@RequestHeader("uid") String uid, CategoryEnum category) {
        return memberReportService.generalReport(uid, category);
    }



}
