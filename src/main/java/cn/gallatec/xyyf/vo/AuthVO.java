/*
 * Serializable record of one granted right: user, product, type, title, and start and end times as
 * strings.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户权益
 */
@Data
public class AuthVO implements Serializable {

    private String uid;

    private String pid;

    private String type;

    private String title;

    private String startTime;

    private String endTime;
}
