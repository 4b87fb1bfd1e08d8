/*
 * Handles POST /dubbing by binding the JSON body to DubbingReqVO and returning whatever
 * DubbingService.getWarrantId produces. No uid header or other request data is read.
 */
package cn.gallatec.xyyf.api;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DubbingService;
import cn.gallatec.xyyf.vo.DubbingReqVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * http-api接口的controller
 */
@RestController
@RequestMapping("/dubbing")
public class DubbingController {

    @Autowired
    DubbingService dubbingService;

    /**
     * 获取配音的warrantId
     * @param dubbingReqVO 请求参数
     * @return jsonResult
     */
    @PostMapping
    public ApiResult getWarrantId(@RequestBody DubbingReqVO dubbingReqVO) {
        // No validation happens here, so any field left out of the body reaches the service as
        // null.
        return dubbingService.getWarrantId(dubbingReqVO);
    }
}
