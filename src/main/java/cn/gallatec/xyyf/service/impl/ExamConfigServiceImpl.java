/*
 * Reads and maintains exam configuration rows. The newest row by gmtCreated is the one getConfig
 * returns and the one the exam question and result services take as the current config.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ExamConfig;
import cn.gallatec.xyyf.repository.ExamConfigRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamConfigService;

import java.util.Date;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class ExamConfigServiceImpl implements ExamConfigService {

    @Autowired
    private ExamConfigRepository examConfigRepository;

    /**
     * 最新的一条满足条件的配置
     */
    @Override
    public ApiResult getConfig(ExamConfig examConfig) {
        // The argument acts as the filter; when no row matches, the repository's result is still
        // wrapped as a success.
        return ApiResult.ok(examConfigRepository.findFirst(examConfig, Sort.by(Sort.Direction.DESC, "gmtCreated")));
    }

    @Override
    public ApiResult update(ExamConfig examConfig) {
        // An update needs the id of an existing row: a missing id gives PARAMETER_ERROR and an
        // unknown id gives NOT_RESOURSE.
        if (Objects.isNull(examConfig.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        if (Objects.isNull(examConfigRepository.find(examConfig.getId()))) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        examConfig.setGmtModified(new Date());
        return ApiResult.ok(examConfigRepository.update(examConfig));
    }

    @Override
    public ApiResult save(ExamConfig examConfig) {
        // Clearing the id forces an insert, and a fresh gmtCreated makes this row the newest, so
        // it becomes the current configuration.
        examConfig.setId(null);
        examConfig.setGmtCreated(new Date());
        return ApiResult.ok(examConfigRepository.save(examConfig));
    }
}
