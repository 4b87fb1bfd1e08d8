/*
 * Returns a member with a list of entries, each pairing an order record with its product.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.entity.Product;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MemberInfoVO implements Serializable {

  private Member member;

  private List<OrderInfoVO> orderInfoList;


  /**
   * Static nested class, so entries can be built without an enclosing MemberInfoVO instance.
   */
  @Data
  public static final class OrderInfoVO {

    private OrderInfo orderInfo;

    private Product product;

  }
}
