/*
 * Pages through exam logs for a phone number via GET /examLog/getByPhone.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.ExamLog;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/examLog")
@RestController
public class ExamLogController {

    @Autowired
    ExamLogService examLogService;

    /**
     * phone, pageNo and pageSize are optional query parameters passed through as given. Absent
     * values reach the service as null, with no default page set here.
     */
    @GetMapping("/getByPhone")
    public ApiResult<ExamLog> getByPhone(String phone,Integer pageNo,Integer pageSize){
        return examLogService.getByPhone(phone,pageNo,pageSize);
    }
}
