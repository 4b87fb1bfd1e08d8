/*
 * Wraps a promotion record with a now field that is set when each instance is created, not when it
 * is serialized.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.MemberPromotion;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class MemberPromotionVO implements Serializable {
  //返回结果对象
  private MemberPromotion promotion;
  /**
   * <p>Description : 当前时间</p>
   */
  private Date now = new Date();

}
