/*
 * Declares looking up an activity product by id and creating an order for a user and product.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.result.ApiResult;

public interface ActivityService {
  ApiResult findProduct(Long id);

  ApiResult<OrderInfo> createdOrder(String uid, Long productId);
}
