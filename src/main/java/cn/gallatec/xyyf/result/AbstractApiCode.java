/*
 * Immutable pair of a numeric code and a message, set once by a subclass through the protected
 * constructor.
 */
package cn.gallatec.xyyf.result;

import java.io.Serializable;

/**
 * 接口代码基类
 */
public abstract class AbstractApiCode implements Serializable {

    private final int code;

    private final String message;

    protected AbstractApiCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
