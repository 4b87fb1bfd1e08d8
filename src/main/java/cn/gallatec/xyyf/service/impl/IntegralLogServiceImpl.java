/*
 * Lists a user's integral log entries, newest first by creation time, through one repository query
 * whose result is returned as found.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.repository.IntegralLogRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.IntegralLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IntegralLogServiceImpl implements IntegralLogService {

    @Autowired
    private IntegralLogRepository integralLogRepository;

    @Override
    public ApiResult list(String uid) {
        return ApiResult.ok(integralLogRepository.findByUidOrderByGmtCreatedDesc(uid));
    }
}
