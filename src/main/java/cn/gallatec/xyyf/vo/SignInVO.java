/*
 * Lombok data holder pairing a list of sign-in entries with a day count and a today flag.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Data
@ToString
@EqualsAndHashCode
public class SignInVO implements Serializable{

    private List<SignInfoVO>            signInfo;
    /**
     * Boxed types let these be null when unset.
     */
    private Integer                     continuousDay;
    private Boolean                     todayIsSignIn;

}
