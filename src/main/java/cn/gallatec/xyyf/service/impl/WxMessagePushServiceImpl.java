/*
 * Handles an sph order notification by creating a redemption code for the order and texting it to
 * the buyer's phone number. The code is saved with the order id and an addDays of 7300 before the
 * SMS is sent. getRandomStr draws codes until one is not already stored.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.RedemptionCode;
import cn.gallatec.xyyf.repository.RedemptionCodeRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.WxMessagePushService;
import cn.gallatec.xyyf.util.SmsUtil;
import cn.gallatec.xyyf.vo.SphNotifyReq;

import java.security.SecureRandom;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxMessagePushServiceImpl implements WxMessagePushService {

    private static final Logger log = LoggerFactory.getLogger(WxMessagePushServiceImpl.class);

    @Autowired
    private RedemptionCodeRepository redemptionCodeRepository;


    @Override
    public ApiResult sphMessagePush(SphNotifyReq sphNotifyReq) {

        RedemptionCode redemptionCode = new RedemptionCode();
        redemptionCode.setOrderId(sphNotifyReq.getOrderId());
        String randomStr = getRandomStr();
        redemptionCode.setCode(randomStr);
        redemptionCode.setAddDays(7300);
        redemptionCodeRepository.save(redemptionCode);

        //发短信给用户发兑换码
        SmsUtil.sendSms(sphNotifyReq.getTelNumber(),randomStr);

        return ApiResult.ok();
    }


    /**
     * Builds a four-character code from 26 lowercase letters and 10 digits, giving 36^4 =
     * 1,679,616 possible codes. It retries recursively until no stored code matches.
     */
    private String getRandomStr(){

        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            // Index into the alphabet: 0 to 25 are a to z and 26 to 35 are 0 to 9, so 27 picks
            // "1".
            int number = random.nextInt(36);
            sb.append(str.charAt(number));
        }

        // 兑换码已存在则重新生成
        RedemptionCode redemptionCode = redemptionCodeRepository.findByCode(sb.toString());
        // An existing code triggers a fresh attempt, and each retry adds one level of recursion.
        if (redemptionCode!=null){
            return getRandomStr();
        }
        return sb.toString();
    }
}
