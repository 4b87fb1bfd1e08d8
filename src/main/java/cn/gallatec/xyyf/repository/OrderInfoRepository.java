/*
 * Finds OrderInfo rows by external order id, purchase token, user, product, pay status and pay
 * type. It can also list the distinct users with orders from one source channel.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicStringRepository;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface OrderInfoRepository extends BasicStringRepository<OrderInfo> {
    OrderInfo findByThirdPartOrderId(String thirdPartOrderId);

    List<OrderInfo> findByUidAndPayStatusOrderByGmtCreatedDesc(String uid, PayStatusEnum payStatus);

    /**
     * Matches orders of any pay status. Because it returns one result, two orders for the same uid
     * and product make the call fail instead of returning either one.
     */
    OrderInfo findByUidAndProductId(String uid, long productId);

    OrderInfo findByPurchaseToken(String purchaseToken);

    OrderInfo findByUidAndProductIdAndPayStatus(String uid, long productId, PayStatusEnum payStatus);

    List<OrderInfo> findByUidAndPayStatusAndType(String uid, PayStatusEnum payStatus, PayTypeEnum payType);

    /**
     * Returns the distinct uid values, not a number: one entry per user with an order whose
     * pay_status is 1 and whose source equals channelCode. The count is the size of the list.
     */
    @Query(nativeQuery = true, value = "SELECT DISTINCT(uid) FROM `order_info` WHERE pay_status = 1 AND source = ?1")
    List<String> userCountByChannelCode(String channelCode);
}
