/*
 * Stores a submitted complaint through the repository and answers with an ok result that carries
 * no data.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Complain;
import cn.gallatec.xyyf.repository.ComplainRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ComplainService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ComplainServiceImpl implements ComplainService{

    @Autowired
    ComplainRepository complainRepository;

    @Override
    public ApiResult<Complain> postComplain(Complain complain) {
        // The saved entity returned by the repository is not used.
        complainRepository.save(complain);
        return ApiResult.ok();
    }
}
