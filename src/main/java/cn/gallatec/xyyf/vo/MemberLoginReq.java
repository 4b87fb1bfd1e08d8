/*
 * One request body shared by login and registration calls; the tests send subsets such as mobileNo
 * with code, deviceCode alone, or openId with channel.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 登录/注册请求
 */
@Data
public class MemberLoginReq implements Serializable {

    private String account;

    private String passwd;

    private String code;

    private String mobileNo;

    private String channel;

    private String deviceCode;

    private String eid;

    private String openId;

    private String nikeName;
}
