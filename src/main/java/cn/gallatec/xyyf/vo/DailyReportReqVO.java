/*
 * Serializable request type with no fields; Lombok's @Data gives it only equals, hashCode and
 * toString.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DailyReportReqVO implements Serializable {
}
