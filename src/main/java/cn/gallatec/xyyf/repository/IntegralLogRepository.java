package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.IntegralLog;

public interface IntegralLogRepository extends BasicRepository<IntegralLog> {
}
