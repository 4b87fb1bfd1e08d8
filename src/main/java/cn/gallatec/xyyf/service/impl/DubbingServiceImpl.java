/*
 * Requests a dubbing warrantId. It posts the request VO as the body to the URL configured under
 * dubbing.warrant.url and reads the reply as an ApiResult. The HTTP response is then passed to
 * IaasRequestUtils.checkIaasResult, whose return value becomes this method's result.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DubbingService;
import cn.gallatec.xyyf.util.IaasRequestUtils;
import cn.gallatec.xyyf.vo.DubbingReqVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * 配音：向配音授权服务申请 warrantId
 */
@Service
public class DubbingServiceImpl implements DubbingService {

    @Autowired
    private RestTemplate restTemplate;

    @Value("${dubbing.warrant.url}")
    private String warrantUrl;

    @Override
    public ApiResult getWarrantId(DubbingReqVO reqVO) {
        ResponseEntity<ApiResult> responseEntity = restTemplate.postForEntity(warrantUrl, reqVO, ApiResult.class);
        return IaasRequestUtils.checkIaasResult(responseEntity);
    }
}
