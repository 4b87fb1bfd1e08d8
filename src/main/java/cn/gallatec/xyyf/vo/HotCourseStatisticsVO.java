/*
 * Holds sixteen Integer values, one for each mix of subject (chinese or math), position first
 * through fourth, and suffix VOne or VTwo. Lombok @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class HotCourseStatisticsVO implements Serializable {
  /**
   * These are boxed Integers, so a field never set stays null, not zero.
   */
  private Integer chineseFirstVOne;

  private Integer chineseSecondVOne;

  private Integer chineseThirdVOne;

  private Integer chineseFourthVOne;

  private Integer mathFirstVOne;

  private Integer mathSecondVOne;

  private Integer mathThirdVOne;

  private Integer mathFourthVOne;

  private Integer chineseFirstVTwo;

  private Integer chineseSecondVTwo;

  private Integer chineseThirdVTwo;

  private Integer chineseFourthVTwo;

  private Integer mathFirstVTwo;

  private Integer mathSecondVTwo;

  private Integer mathThirdVTwo;

  private Integer mathFourthVTwo;
}
