/*
 * Exposes basic order endpoints under /order, each passing straight through to OrderService:
 * products for a channel, the caller's purchase records, order creation, order lookup by id, and
 * whether the caller has bought a given pay type. The caller is identified by the uid request
 * header. No payment-provider call happens here, whereas LianXiangController.create adds signing
 * and a QR code on top of the same OrderService.create.
 */
package cn.gallatec.xyyf.controller.order;

import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;

import com.alibaba.fastjson.JSON;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@Api(tags = "订单相关接口")
@RequestMapping("/order")
@RestController
public class OrderController {

    private static final Logger log = LoggerFactory.getLogger(OrderController.class);

    @Autowired
    private OrderService orderService;

    @Autowired
    private RestTemplate restTemplate;

    @ApiOperation(value = "获取渠道对应的产品信息", notes = "")
    @GetMapping(value = "/product")
    public ApiResult product(String channel ,@RequestHeader("uid")String uid ) {
        // channel is a plain query parameter, while uid comes from the header.
        return orderService.memberProduct(channel,uid);
    }

    @ApiOperation(value = "获取订购记录", notes = "")
    @GetMapping(value = "/record")
    public ApiResult record(@RequestHeader("uid")String uid) {
        return orderService.record(uid);
    }

    @ApiOperation(value = "创建订单", notes = "")
    @PostMapping
    public ApiResult created(@RequestHeader("uid")String uid,@RequestBody CreateOrderReq createOrderReq, HttpServletRequest request) {
        log.info("create pay url 参数   createOrderReq {} , uid = {}", JSON.toJSONString(createOrderReq),uid);
        // The header uid replaces any uid sent in the body before the order is created.
        createOrderReq.setUid(uid);
        return orderService.create(createOrderReq);
    }

    @ApiOperation(value = "获取订单信息", notes = "")
    @GetMapping(value = "/{orderId}")
    public ApiResult orderInfo(@PathVariable String orderId) {
        // No uid is taken here, so the lookup is by orderId alone.
        return orderService.orderInfo(orderId);
    }

    @ApiOperation(value = "是否购买过该类型产品", notes = "")
    @GetMapping(value = "/isBuy")
    public ApiResult isBuy(@RequestHeader("uid")String uid, PayTypeEnum payType) {
        // payType binds from a request parameter matched against the enum constant names.
        return orderService.isBuy(uid, payType);
    }
}
