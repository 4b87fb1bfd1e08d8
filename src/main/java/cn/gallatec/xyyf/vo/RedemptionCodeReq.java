package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 类目兑换码相关信息
 */
@Data
public class RedemptionCodeReq implements Serializable {

    /**
     * 添加天数
     */
    private Integer addDays;

    /**
     * 生成的码数量
     */
    private Integer count;

    /**
     * 批次号
     */
    private String batchNumber;
}
