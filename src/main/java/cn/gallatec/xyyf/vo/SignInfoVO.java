/*
 * One day in a sign-in calendar and whether the member signed in that day.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 某天的签到情况
 */
@Data
public class SignInfoVO implements Serializable {

    private String day;

    private Boolean signIn;
}
