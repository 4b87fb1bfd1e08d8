package cn.gallatec.xyyf.controller.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.gallatec.xyyf.ApplicationTest;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.Product;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.ProductRepository;
import cn.gallatec.xyyf.repository.RedemptionCodeRepository;
import cn.gallatec.xyyf.service.OrderService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.web.client.RestTemplate;

/**
 * 订单与各支付渠道；商户私钥为本次运行生成，平台公钥的私钥已丢弃，所以任何通知签名都不通过
 */
class OrderTest extends ApplicationTest {

    static final String BAD_SIGN = Base64.getEncoder().encodeToString(new byte[256]);

    @Autowired
    ProductRepository productRepository;
    @Autowired
    OrderService orderService;
    @Autowired
    MemberRepository memberRepository;
    @Autowired
    RedemptionCodeRepository redemptionCodeRepository;

    @DynamicPropertySource
    static void keys(DynamicPropertyRegistry registry) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair merchant = generator.generateKeyPair();
        String privateKey = Base64.getEncoder().encodeToString(merchant.getPrivate().getEncoded());
        String platformKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        for (String p : new String[]{"pay.alipay.gallatec.private.key", "pay.lianxiang.private.key"}) {
            registry.add(p, () -> privateKey);
        }
        for (String p : new String[]{"pay.alipay.ali.public.key", "pay.alipay.genie.public.key", "pay.lianxiang.public.key"}) {
            registry.add(p, () -> platformKey);
        }
        for (String p : new String[]{"pay.alipay.app.id", "pay.lianxiang.mch.id", "pay.lianxiang.app.id", "pay.wxpay.app.id",
                "pay.wxpay.mch.id", "pay.wxpay.sign.key", "pay.notify.key.baidu"}) {
            registry.add(p, () -> "test-" + p);
        }
    }

    long product(long price, String bdPid) {
        Product product = new Product();
        product.setChannelCode("2012");
        product.setTitle("年卡");
        product.setPrice(price);
        product.setAddDays(365);
        product.setPayType(PayTypeEnum.YEAR);
        product.setBdPid(bdPid);
        product.setStatus(BaseStatusEnum.NORMAL);
        return productRepository.save(product).getId();
    }

    JSONObject call(RequestBuilder request) throws Exception {
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString());
    }

    JSONObject create(String path, String uid, long productId) throws Exception {
        return call(post(path).header("uid", uid).contentType(MediaType.APPLICATION_JSON).content("{\"productId\":" + productId + "}"));
    }

    String payStatus(String orderId) throws Exception {
        return call(get("/order/" + orderId)).getJSONObject("data").getString("payStatus");
    }

    String text(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    @Test
    void ordersOfAMember() throws Exception {
        long paid = product(19900, null);
        long free = product(0, null);
        assertTrue(call(get("/order/product?channel=2012").header("uid", "o1")).getJSONArray("data").size() >= 2);
        String unpaid = create("/order", "o1", paid).getJSONObject("data").getString("orderId");
        assertEquals("UNPAID", payStatus(unpaid));
        assertEquals(false, call(get("/order/isBuy?payType=YEAR").header("uid", "o1")).get("data"));
        String gift = create("/order", "o1", free).getJSONObject("data").getString("orderId");
        assertEquals("SUCCESS", payStatus(gift));
        assertEquals(true, call(get("/order/isBuy?payType=YEAR").header("uid", "o1")).get("data"));
        assertEquals(gift, call(get("/order/record").header("uid", "o1")).getJSONArray("data").getJSONObject(0).getString("orderId"));
        assertEquals(400, call(post("/order").header("uid", "o1").contentType(MediaType.APPLICATION_JSON).content("{}")).getIntValue("code"));
        assertEquals(404, call(get("/order/none")).getIntValue("code"));
        assertTrue(orderService.updateOrder(gift, "again").getSuccess());
        assertNull(call(get("/order/" + gift)).getJSONObject("data").get("thirdPartOrderId"));
    }

    @Test
    void alipayOrderAndRefusedNotification() throws Exception {
        String signed = create("/mobile/aliPay/pay", "o2", product(2500, null)).getString("data");
        assertTrue(signed.contains("total_amount%22%3A%2225.00%22") && signed.contains("sign="));
        String orderId = signed.replaceAll(".*out_trade_no%22%3A%22(\\d+)%22.*", "$1");
        assertEquals("failure", text(post("/mobile/aliPay/notify").param("out_trade_no", orderId)
                .param("trade_status", "TRADE_SUCCESS").param("sign_type", "RSA2").param("sign", BAD_SIGN)));
        assertEquals("UNPAID", payStatus(orderId));
    }

    @Test
    void wechatPrepay() throws Exception {
        JSONObject data = create("/mobile/wxPay/prePay", "o3", product(100, null)).getJSONObject("data");
        assertTrue(data.getString("prepayid").startsWith("wx"));
        assertEquals("Sign=WXPay", data.getString("package"));
    }

    @Test
    void genieOrderAndRefusedNotification() throws Exception {
        JSONObject data = create("/order/genie", "o4", product(100, null)).getJSONObject("data");
        String orderId = JSON.parseObject(data.getString("content")).getString("outOrderId");
        String body = new JSONObject().fluentPut("content", data.getString("content")).fluentPut("sign", data.getString("sign")).toJSONString();
        assertEquals("failure", text(post("/order/genie/notify").contentType(MediaType.APPLICATION_JSON).content(body)));
        assertEquals("UNPAID", payStatus(orderId));
    }

    @Test
    void lenovoQrCodeAndRefusedNotification() throws Exception {
        JSONObject data = create("/order/lianxiang", "o5", product(100, null)).getJSONObject("data");
        assertTrue(data.getString("qrCode").startsWith("data:image/png;base64,"));
        assertEquals(550, create("/order/lianxiang", "o5", product(0, null)).getIntValue("code"));
        String body = new JSONObject().fluentPut("mchNo", data.getString("orderId")).fluentPut("tradeNo", 1).fluentPut("sign", BAD_SIGN).toJSONString();
        assertEquals("failure", text(post("/order/lianxiang/payNotify").contentType(MediaType.APPLICATION_JSON).content(body)));
        assertEquals("UNPAID", payStatus(data.getString("orderId")));
    }

    @Test
    void baiduOrdersCompletedOnceAndNotificationRefused() throws Exception {
        product(9900, "bd-test");
        new RestTemplate().postForObject(STUBS_URL + "/baidu/order/buy", JSON.parseObject("{\"accessToken\":\"t9\",\"productId\":\"bd-test\"}"), String.class);
        call(get("/order/baidu/accessToken?accessToken=t9").header("uid", "o6"));
        call(get("/order/baidu/accessToken?accessToken=t9").header("uid", "o6"));
        assertEquals(1, call(get("/order/record").header("uid", "o6")).getJSONArray("data").size());
        String orderId = create("/order", "o6", product(100, null)).getJSONObject("data").getString("orderId");
        assertEquals(500, call(get("/order/baidu/notify?sellerOrderId=" + orderId + "&baiduOrderReferenceId=1&sign=abc")).getIntValue("status"));
        assertEquals("UNPAID", payStatus(orderId));
    }

    @Test
    void huaweiPurchaseWithoutHuaweiSignatureRefused() throws Exception {
        String orderId = create("/order", "o7", product(100, null)).getJSONObject("data").getString("orderId");
        String token = JSON.parseObject(new RestTemplate().postForObject(STUBS_URL + "/huawei/purchase",
                new JSONObject().fluentPut("productId", "1048").fluentPut("developerPayload", orderId), String.class)).getString("purchaseToken");
        String notice = new JSONObject().fluentPut("eventType", "ORDER").fluentPut("orderNotification", new JSONObject()
                .fluentPut("purchaseToken", token).fluentPut("productId", "1048").fluentPut("notificationType", 1).toJSONString()).toJSONString();
        assertEquals("500", call(post("/pay/huawei/notify").contentType(MediaType.APPLICATION_JSON).content(notice)).getString("code"));
        assertEquals("UNPAID", payStatus(orderId));
    }

    @Test
    void xiaoeTechOrderSeenTwiceMadeOnce() throws Exception {
        Member member = new Member();
        member.setUid("o8");
        member.setMobile("13900000008");
        memberRepository.save(member);
        new RestTemplate().postForObject(STUBS_URL + "/xiaoe/order", JSON.parseObject("{\"phone\":\"13900000008\",\"title\":\"年卡\",\"price\":100}"), String.class);
        call(get("/xiaoe-tech/order"));
        assertTrue(call(get("/xiaoe-tech/order")).getBoolean("success"));
        assertEquals(1, call(get("/order/record").header("uid", "o8")).getJSONArray("data").size());
    }

    @Test
    void channelsOrderTextsARedemptionCode() throws Exception {
        assertTrue(call(post("/wx/psh").contentType(MediaType.APPLICATION_JSON).content("{\"orderId\":\"sph-1\",\"telNumber\":\"13900000091\"}")).getBoolean("success"));
        String code = JSON.parseObject(new RestTemplate().getForObject(STUBS_URL + "/sms/messages?mobile=13900000091", String.class))
                .getJSONArray("data").getJSONObject(0).getString("content");
        assertEquals("sph-1", redemptionCodeRepository.findByCode(code).getOrderId());
        assertEquals(7300, redemptionCodeRepository.findByCode(code).getAddDays());
    }
}
