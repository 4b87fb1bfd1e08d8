/*
 * Accepts a complaint as a JSON body on POST /complain, tags it with the uid from the required
 * header, and saves it through ComplainService.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.Complain;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ComplainService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/complain")
public class ComplainController {
    private static final Logger log = LoggerFactory.getLogger(ComplainController.class);

    @Autowired
    private ComplainService complainService;

    /**
     * 用户提交投诉
     * @param uid 用户id
     * @param complain 用户提交的投诉信息
     * @return ApiResult
     */
    @PostMapping
    public ApiResult postComplain(@RequestHeader(name = "uid")String uid, @RequestBody Complain complain){
        // The header uid overwrites any uid sent in the body, so the stored complaint is always
        // attributed to the header's user. Nothing else in the body is checked here.
        complain.setUid(uid);
        return complainService.postComplain(complain);
     }
}
