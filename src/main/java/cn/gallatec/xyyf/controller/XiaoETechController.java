/*
 * A single GET on /xiaoe-tech/order runs the order sync in the XiaoETech sync service and returns
 * that service's result. It takes no parameters, so the service alone decides what gets synced.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.XiaoETechSyncService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/xiaoe-tech")
public class XiaoETechController {
    @Autowired
    private XiaoETechSyncService xiaoETechSyncService;

    @GetMapping("/order")
    public ApiResult order() {
        return xiaoETechSyncService.syncOrder();
    }
}
