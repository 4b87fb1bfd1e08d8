/*
 * Records one subscription per user per race, inside a transaction. It confirms the race exists
 * and rejects a repeat for the same uid and raceId. It then copies the race's grade onto the
 * subscription, saves it and increments the race's subscription count.
 */
package cn.gallatec.xyyf.service.kt.impl;

import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.entity.kt.Subscribe;
import cn.gallatec.xyyf.repository.kt.KTRaceRepository;
import cn.gallatec.xyyf.repository.kt.KTSubscribeRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.kt.SubscribeService;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description: 赛事预约：每人每场一次，年级取自赛事，并累加赛事的预约人数
 */
@Service
public class SubscribeServiceImpl implements SubscribeService {

    @Autowired
    private KTRaceRepository ktRaceRepository;

    @Autowired
    private KTSubscribeRepository ktSubscribeRepository;

    @Override
    @Transactional
    public ApiResult<Subscribe> save(Subscribe subscribe) {
        // A null raceId short-circuits to the same NOT_RESOURSE error as an unknown race, avoiding
        // a lookup with a null key.
        Race race = subscribe.getRaceId() == null ? null : ktRaceRepository.find(subscribe.getRaceId());
        if (Objects.isNull(race)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        if (Objects.nonNull(ktSubscribeRepository.findByUidAndRaceId(subscribe.getUid(), subscribe.getRaceId()))) {
            return ApiResult.error(ApiCode.RECORD_EXIST);
        }
        // Clearing the id keeps any client-supplied id out of the save, and the grade always comes
        // from the race, not the request.
        subscribe.setId(null);
        subscribe.setGrade(race.getGrade());
        ktSubscribeRepository.save(subscribe);
        // Runs in the same transaction as the save, so a runtime exception in either rolls both
        // back.
        ktRaceRepository.addSubscribeAmount(race.getId());
        return ApiResult.ok(subscribe);
    }
}
