/*
 * Holds the single userId sent in a dubbing authorization request body.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 配音授权请求
 */
@Data
public class DubbingReqVO implements Serializable {
    private String userId;
}
