package cn.gallatec.xyyf.util;

import com.alibaba.fastjson.JSONObject;

/**
 * 微信接口工具
 */
public class WxApiUtil {

    /**
     * 无 errcode 或 errcode 为 0 即成功
     */
    public static boolean isWeixinRequestSuccess(JSONObject result) {
        // A null reply counts as failure instead of throwing.
        return result != null && result.getIntValue("errcode") == 0;
    }
}
