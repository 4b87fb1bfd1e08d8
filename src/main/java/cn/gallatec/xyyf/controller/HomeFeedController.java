/*
 * Triggers a push of one home feed entry with a POST to /homeFeed/{hfId}, which delegates to
 * HomeFeedService.push. The hfId segment is converted to Long, so a non-numeric value fails with a
 * 400 before the service is called.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.HomeFeedService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/homeFeed")
public class HomeFeedController {

    @Autowired
    private HomeFeedService homeFeedService;

    @PostMapping("/{hfId}")
    public ApiResult homeFeed(@PathVariable(name = "hfId") Long hfId){
        return homeFeedService.push(hfId);
    }
}
