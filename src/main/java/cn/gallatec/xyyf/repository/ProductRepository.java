/*
 * Looks up Product rows by channel code, by bdPid, or by channel code together with pay type or
 * status.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Product;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;

import java.util.List;

public interface ProductRepository extends BasicRepository<Product> {

  /**
   * Includes products of every status; findByChannelCodeAndStatusOrderBySort narrows this to one
   * status.
   */
  List<Product> findByChannelCodeOrderBySort(String channelCode);

  Product findByBdPid(String bdPId);

  /**
   * Returns a single product, so two products with the same channel code and pay type make the
   * call fail.
   */
  Product findByChannelCodeAndPayType(String channelCode, PayTypeEnum payType);

  List<Product> findByChannelCodeAndStatusOrderBySort(String channelCode, BaseStatusEnum active);
}
