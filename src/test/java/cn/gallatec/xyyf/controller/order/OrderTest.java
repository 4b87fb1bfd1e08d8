/*
 * Drives order creation and each payment channel's notify endpoint through mvc, using keys that
 * keys() generates for each run before the Spring context starts. The merchant pair's private key
 * is configured as the server's signing key and the platform pair's public key as the key it
 * checks notices with, while platform keeps the matching private key so rsa() can sign notices the
 * way the platform would. Most channel tests follow one path: create an order, send a notice with
 * a bad signature and check it stays UNPAID, then send a correctly signed notice and check paid().
 * Unlike the CMS tests, call here parses whatever body comes back without checking the HTTP
 * status.
 */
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
import cn.gallatec.xyyf.service.WxInterfaceService;
import cn.gallatec.xyyf.util.PayCommonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.client.RestTemplate;

/**
 * 订单与各支付渠道；商户与平台的密钥对、微信和百度的签名密钥为本次运行生成，测试持平台私钥按平台的方式签通知
 */
class OrderTest extends ApplicationTest {

    /**
     * 256 zero bytes, the size of a signature under the 2048-bit keys from keys(), Base64-encoded;
     * used as a signature that does not match the notice it comes with.
     */
    static final String BAD_SIGN = Base64.getEncoder().encodeToString(new byte[256]);

    /**
     * Static because keys() is static and runs before any test instance exists; set there and read
     * by rsa().
     */
    static PrivateKey platform;

    @Autowired
    ProductRepository productRepository;
    @Autowired
    OrderService orderService;
    @Autowired
    MemberRepository memberRepository;
    @Autowired
    RedemptionCodeRepository redemptionCodeRepository;
    @Autowired
    WxInterfaceService wxInterfaceService;

    @DynamicPropertySource
    static void keys(DynamicPropertyRegistry registry) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair merchant = generator.generateKeyPair();
        String privateKey = Base64.getEncoder().encodeToString(merchant.getPrivate().getEncoded());
        KeyPair platformPair = generator.generateKeyPair();
        platform = platformPair.getPrivate();
        String platformKey = Base64.getEncoder().encodeToString(platformPair.getPublic().getEncoded());
        // Both properties receive the merchant private key, so the server signs requests with a
        // key the test created.
        for (String p : new String[]{"pay.alipay.gallatec.private.key", "pay.lianxiang.private.key"}) {
            registry.add(p, () -> privateKey);
        }
        // All three properties receive the platform public key, so notices signed by rsa() verify
        // while anything else fails.
        for (String p : new String[]{"pay.alipay.ali.public.key", "pay.alipay.genie.public.key", "pay.lianxiang.public.key"}) {
            registry.add(p, () -> platformKey);
        }
        // Each remaining id or secret is "test-" plus its own property name, which is why the
        // WeChat notice is signed with "test-pay.wxpay.sign.key" and the Baidu one with
        // "test-pay.notify.key.baidu".
        for (String p : new String[]{"pay.alipay.app.id", "pay.lianxiang.mch.id", "pay.lianxiang.app.id", "pay.wxpay.app.id",
                "pay.wxpay.mch.id", "pay.wxpay.sign.key", "pay.notify.key.baidu"}) {
            registry.add(p, () -> "test-" + p);
        }
        registry.add("wx.sph.secret", () -> "");
    }

    /**
     * Saves a NORMAL one-year product on channel 2012 and returns its id; price is in hundredths,
     * so 2500 is sent to Alipay as 25.00.
     */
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

    /**
     * No status expectation here, so error bodies are parsed like any other and checked through
     * their code or status fields.
     */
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

    /**
     * A paid order must read SUCCESS locally and status "2" at the order service behind STUBS_URL
     * for the same order id.
     */
    void paid(String orderId) throws Exception {
        assertEquals("SUCCESS", payStatus(orderId));
        assertEquals("2", JSON.parseObject(new RestTemplate().getForObject(STUBS_URL + "/ocenter/v1/order/" + orderId, String.class))
                .getJSONObject("data").getString("status"));
    }

    /** 按键排序的 k=v&... */
    static String joined(Map<String, ?> fields) {
        // The TreeMap copy sorts by key, since Map.of has no order: {b=2, a=1} becomes "a=1&b=2".
        return new TreeMap<>(fields).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
    }

    /**
     * Signs the UTF-8 bytes of content with the platform private key; callers pick SHA256withRSA
     * for the aliPay and lianxiang notices and SHA1withRSA for genie.
     */
    static String rsa(String algorithm, String content) throws Exception {
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(platform);
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    @Test
    void ordersOfAMember() throws Exception {
        long paid = product(19900, null);
        long free = product(0, null);
        assertTrue(call(get("/order/product?channel=2012").header("uid", "o1")).getJSONArray("data").size() >= 2);
        String unpaid = create("/order", "o1", paid).getJSONObject("data").getString("orderId");
        assertEquals("UNPAID", payStatus(unpaid));
        assertEquals(false, call(get("/order/isBuy?payType=YEAR").header("uid", "o1")).get("data"));
        // A free product's order is complete at creation with no payment step, which is what turns
        // isBuy true and puts it first in the member's record.
        String gift = create("/order", "o1", free).getJSONObject("data").getString("orderId");
        assertEquals("SUCCESS", payStatus(gift));
        assertEquals(true, call(get("/order/isBuy?payType=YEAR").header("uid", "o1")).get("data"));
        assertEquals(gift, call(get("/order/record").header("uid", "o1")).getJSONArray("data").getJSONObject(0).getString("orderId"));
        // An order without productId answers code 400, and an unknown order id answers 404.
        assertEquals(400, call(post("/order").header("uid", "o1").contentType(MediaType.APPLICATION_JSON).content("{}")).getIntValue("code"));
        assertEquals(404, call(get("/order/none")).getIntValue("code"));
        // Updating an already paid order reports success but must not record "again" as its
        // third-party order id.
        assertTrue(orderService.updateOrder(gift, "again").getSuccess());
        assertNull(call(get("/order/" + gift)).getJSONObject("data").get("thirdPartOrderId"));
    }

    @Test
    void alipayOrderRefusedThenPaid() throws Exception {
        String signed = create("/mobile/aliPay/pay", "o2", product(2500, null)).getString("data");
        // The signed order string is URL-encoded, so the JSON fragment "total_amount":"25.00"
        // appears with %22 and %3A in place of quotes and colons.
        assertTrue(signed.contains("total_amount%22%3A%2225.00%22") && signed.contains("sign="));
        // Pulls the digits of out_trade_no out of the same URL-encoded string to get the order id.
        String orderId = signed.replaceAll(".*out_trade_no%22%3A%22(\\d+)%22.*", "$1");
        assertEquals("failure", text(post("/mobile/aliPay/notify").param("out_trade_no", orderId)
                .param("trade_status", "TRADE_SUCCESS").param("sign_type", "RSA2").param("sign", BAD_SIGN)));
        assertEquals("UNPAID", payStatus(orderId));
        Map<String, String> notice = Map.of("out_trade_no", orderId, "trade_no", "ali-1", "trade_status", "TRADE_SUCCESS", "total_amount", "25.00");
        // The signature covers only the notice fields, sorted by key; sign and sign_type are added
        // as parameters but left out of the signed text.
        MockHttpServletRequestBuilder notification = post("/mobile/aliPay/notify").param("sign_type", "RSA2").param("sign", rsa("SHA256withRSA", joined(notice)));
        notice.forEach(notification::param);
        assertEquals("success", text(notification));
        paid(orderId);
    }

    @Test
    void wechatPrepayRefusedThenPaid() throws Exception {
        // Product id 0 answers 404 and an empty title answers 550, both before any prepay request
        // is made.
        assertEquals(404, create("/mobile/wxPay/prePay", "o3", 0).getIntValue("code"));
        Product untitled = productRepository.find(product(100, null));
        untitled.setTitle("");
        assertEquals(550, create("/mobile/wxPay/prePay", "o3", productRepository.save(untitled).getId()).getIntValue("code"));
        JSONObject data = create("/mobile/wxPay/prePay", "o3", product(100, null)).getJSONObject("data");
        assertTrue(data.getString("prepayid").startsWith("wx"));
        assertEquals("Sign=WXPay", data.getString("package"));
        // A TreeMap keeps the fields sorted, so joined and the XML body see the same order.
        TreeMap<String, String> notice = new TreeMap<>(Map.of("return_code", "SUCCESS", "result_code", "SUCCESS",
                "out_trade_no", data.getString("orderId"), "transaction_id", "wx-1", "total_fee", "100", "nonce_str", "n1"));
        // MD5 of the sorted fields plus &key= and the configured key, uppercased; it is computed
        // before sign is put in, so sign is not part of its own input.
        String sign = DigestUtils.md5Hex(joined(notice) + "&key=test-pay.wxpay.sign.key").toUpperCase();
        // Thirty-two zeros have the right length but not the right value, so the notice is refused
        // with FAIL and the order stays UNPAID.
        notice.put("sign", "0".repeat(32));
        assertTrue(text(post("/mobile/wxPay/notify").contentType(MediaType.TEXT_XML).content(PayCommonUtil.getRequestXml(notice))).contains("FAIL"));
        assertEquals("UNPAID", payStatus(data.getString("orderId")));
        notice.put("sign", sign);
        assertTrue(text(post("/mobile/wxPay/notify").contentType(MediaType.TEXT_XML).content(PayCommonUtil.getRequestXml(notice))).contains("SUCCESS"));
        paid(data.getString("orderId"));
    }

    @Test
    void genieOrderRefusedThenPaid() throws Exception {
        JSONObject data = create("/order/genie", "o4", product(100, null)).getJSONObject("data");
        String orderId = JSON.parseObject(data.getString("content")).getString("outOrderId");
        // Echoes back the server's own content and sign; that sign was made with the merchant key,
        // while notices are checked against the platform key, so it is refused.
        String body = new JSONObject().fluentPut("content", data.getString("content")).fluentPut("sign", data.getString("sign")).toJSONString();
        assertEquals("failure", text(post("/order/genie/notify").contentType(MediaType.APPLICATION_JSON).content(body)));
        assertEquals("UNPAID", payStatus(orderId));
        String content = new JSONObject().fluentPut("appId", "genie-1").fluentPut("outOrderId", orderId).fluentPut("orderId", "g-1").toJSONString();
        // A content carrying appId genie-1 and the order id, signed by rsa(), is accepted and pays
        // the order.
        body = new JSONObject().fluentPut("content", content).fluentPut("sign", rsa("SHA1withRSA", content)).toJSONString();
        assertEquals("success", text(post("/order/genie/notify").contentType(MediaType.APPLICATION_JSON).content(body)));
        paid(orderId);
    }

    @Test
    void notificationsForwardedToOtherServicesAcknowledged() throws Exception {
        // Creates an order under bizCode 2024 at the order service, one this service did not
        // create itself.
        String school = JSON.parseObject(new RestTemplate().postForObject(STUBS_URL + "/ocenter/v1/order",
                JSON.parseObject("{\"uid\":\"o10\",\"bizCode\":\"2024\",\"pid\":1,\"price\":100}"), String.class)).getJSONObject("data").getString("id");
        // Each row holds a path, an appId and an outOrderId; every correctly signed notice must be
        // acknowledged with success, even though no row names an order made through this service's
        // order endpoints.
        for (String[] notice : new String[][]{{"/order/genie/notify", "GENIE_APP_ID_PLACEHOLDER", "r-1"}, {"/order/genie/notify", "genie-1", school},
                {"/order/lianxiang/refund", "YOUR_GENIE_APP_ID", "l-1"}}) {
            String content = new JSONObject().fluentPut("appId", notice[1]).fluentPut("outOrderId", notice[2]).toJSONString();
            String body = new JSONObject().fluentPut("content", content).fluentPut("sign", rsa("SHA1withRSA", content)).toJSONString();
            assertEquals("success", text(post(notice[0]).contentType(MediaType.APPLICATION_JSON).content(body)));
        }
    }

    @Test
    void lenovoQrCodeRefusedThenPaid() throws Exception {
        JSONObject data = create("/order/lianxiang", "o5", product(100, null)).getJSONObject("data");
        assertTrue(data.getString("qrCode").startsWith("data:image/png;base64,"));
        // A zero-price product is refused at this endpoint with code 550.
        assertEquals(550, create("/order/lianxiang", "o5", product(0, null)).getIntValue("code"));
        String body = new JSONObject().fluentPut("mchNo", data.getString("orderId")).fluentPut("tradeNo", 1).fluentPut("sign", BAD_SIGN).toJSONString();
        assertEquals("failure", text(post("/order/lianxiang/payNotify").contentType(MediaType.APPLICATION_JSON).content(body)));
        assertEquals("UNPAID", payStatus(data.getString("orderId")));
        JSONObject notice = new JSONObject().fluentPut("mchId", "m").fluentPut("appId", "a").fluentPut("version", "1.0").fluentPut("signType", "RSA2")
                .fluentPut("charSet", "UTF-8").fluentPut("nonce", "n1").fluentPut("mchNo", data.getString("orderId")).fluentPut("tradeNo", 7)
                .fluentPut("serialsNo", "s1").fluentPut("payFee", "100").fluentPut("payStatus", "SUCCESS").fluentPut("payTime", "2024-01-01 10:00:00");
        // JSONObject is a Map, so joined signs all fields already present, sorted by key, before
        // sign itself is added.
        notice.put("sign", rsa("SHA256withRSA", joined(notice)));
        assertEquals("success", text(post("/order/lianxiang/payNotify").contentType(MediaType.APPLICATION_JSON).content(notice.toJSONString())));
        paid(data.getString("orderId"));
    }

    @Test
    void baiduOrdersCompletedOnceAndNotificationRefusedThenPaid() throws Exception {
        product(9900, "bd-test");
        // Buys the product at the Baidu endpoint behind STUBS_URL with access token t9, returning
        // the reference the service will look up.
        String ref = JSON.parseObject(new RestTemplate().postForObject(STUBS_URL + "/baidu/order/buy", JSON.parseObject("{\"accessToken\":\"t9\",\"productId\":\"bd-test\"}"), String.class))
                .getJSONObject("data").getString("baiduOrderReferenceId");
        // A member who did not make the purchase, o9, gets false for it.
        assertEquals("false", text(get("/order/baidu/test?baiduOrderReferenceId=" + ref).header("uid", "o9")));
        assertEquals(550, call(get("/order/baidu/accessToken?accessToken=").header("uid", "o6")).getIntValue("code"));
        // Calling twice with the same token must still leave o6 exactly one order.
        call(get("/order/baidu/accessToken?accessToken=t9").header("uid", "o6"));
        call(get("/order/baidu/accessToken?accessToken=t9").header("uid", "o6"));
        assertEquals(1, call(get("/order/record").header("uid", "o6")).getJSONArray("data").size());
        assertEquals("true", text(get("/order/baidu/test?baiduOrderReferenceId=" + ref).header("uid", "o6")));
        String orderId = create("/order", "o6", product(100, null)).getJSONObject("data").getString("orderId");
        // A wrong sign gives status 500 in the body and leaves the order UNPAID.
        assertEquals(500, call(get("/order/baidu/notify?sellerOrderId=" + orderId + "&baiduOrderReferenceId=1&sign=abc")).getIntValue("status"));
        assertEquals("UNPAID", payStatus(orderId));
        String query = joined(Map.of("sellerOrderId", orderId, "baiduOrderReferenceId", "bd-1", "orderStatus", "2", "totalAmount", "100", "timestamp", "1700000000"));
        // The sign is SHA-256 hex of the sorted query plus &key= and the configured key; the
        // notice is accepted with status 0.
        assertEquals(0, call(get("/order/baidu/notify?" + query + "&sign=" + DigestUtils.sha256Hex(query + "&key=test-pay.notify.key.baidu"))).getIntValue("status"));
        paid(orderId);
    }

    @Test
    void huaweiPurchaseWithoutHuaweiSignatureRefused() throws Exception {
        String orderId = create("/order", "o7", product(100, null)).getJSONObject("data").getString("orderId");
        String token = JSON.parseObject(new RestTemplate().postForObject(STUBS_URL + "/huawei/purchase",
                new JSONObject().fluentPut("productId", "1048").fluentPut("developerPayload", orderId), String.class)).getString("purchaseToken");
        // The notice carries no signature at all, so it is refused with code "500" and the order
        // stays UNPAID.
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
        // The first order is for a phone number no member has; only the second matches o8's
        // mobile.
        new RestTemplate().postForObject(STUBS_URL + "/xiaoe/order", JSON.parseObject("{\"phone\":\"12345\",\"title\":\"年卡\",\"price\":100}"), String.class);
        new RestTemplate().postForObject(STUBS_URL + "/xiaoe/order", JSON.parseObject("{\"phone\":\"13900000008\",\"title\":\"年卡\",\"price\":100}"), String.class);
        // Syncing twice must still give o8 a single order record, and the second sync must report
        // success.
        call(get("/xiaoe-tech/order"));
        assertTrue(call(get("/xiaoe-tech/order")).getBoolean("success"));
        assertEquals(1, call(get("/order/record").header("uid", "o8")).getJSONArray("data").size());
    }

    @Test
    void channelsOrderTextsARedemptionCode() throws Exception {
        // A channels order with a phone number issues a redemption code and texts it to that
        // number.
        assertTrue(call(post("/wx/psh").contentType(MediaType.APPLICATION_JSON).content("{\"orderId\":\"sph-1\",\"telNumber\":\"13900000091\"}")).getBoolean("success"));
        // The code is read back from the SMS content recorded at STUBS_URL for that mobile, then
        // looked up to check its order id and its 7300 days.
        String code = JSON.parseObject(new RestTemplate().getForObject(STUBS_URL + "/sms/messages?mobile=13900000091", String.class))
                .getJSONArray("data").getJSONObject(0).getString("content");
        assertEquals("sph-1", redemptionCodeRepository.findByCode(code).getOrderId());
        assertEquals(7300, redemptionCodeRepository.findByCode(code).getAddDays());
    }

    @Test
    void channelsOrderLookupEndsWhenTheTokenIsRefused() {
        assertEquals("", wxInterfaceService.orderInfo("sph-1"));
    }
}
