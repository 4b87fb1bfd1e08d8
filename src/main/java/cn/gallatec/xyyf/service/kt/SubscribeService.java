package cn.gallatec.xyyf.service.kt;

import cn.gallatec.xyyf.entity.kt.Subscribe;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 赛事预约相关操作
 */
public interface SubscribeService {


    /**
     * 赛事预约接口
     *
     * @param subscribe
     * @return
     */
    ApiResult<Subscribe> save(Subscribe subscribe);

}
