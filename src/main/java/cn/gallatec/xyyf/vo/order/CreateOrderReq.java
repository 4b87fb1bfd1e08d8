/*
 * Order creation request: the user's uid and the chosen product id.
 */
package cn.gallatec.xyyf.vo.order;

import lombok.Data;

/**
 * 创建订单请求
 */
@Data
public class CreateOrderReq {

    private String uid;

    private Long productId;
}
