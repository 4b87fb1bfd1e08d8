/*
 * Channel lookups: all channels with one status, or the single channel holding a code, which is
 * null when absent.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

public interface ChannelRepository extends BasicRepository<Channel> {

    List<Channel> getAllByStatus(BaseStatusEnum status);

    Channel findByCode(String code);
}
