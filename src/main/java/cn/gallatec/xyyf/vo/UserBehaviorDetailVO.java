/*
 * Lombok data holder of four strings, and unlike the others it is not Serializable.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class UserBehaviorDetailVO {

    private String uid;
    private String day;
    /**
     * The totals are held as text, so callers must parse them.
     */
    private String totalLogin;
    private String totalLoginTime;
}
