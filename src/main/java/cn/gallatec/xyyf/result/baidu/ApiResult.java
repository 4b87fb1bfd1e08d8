/*
 * Response envelope holding a success flag, numeric code, message and payload, filled by the
 * static factories through of().
 */
package cn.gallatec.xyyf.result.baidu;

import java.io.Serializable;

import lombok.Data;

/**
 * 接口返回结果
 */
@Data
public class ApiResult<T> implements Serializable {

    private Boolean success;

    private Integer code;

    private String message;

    private T data;

    public static <T> ApiResult<T> ok() {
        return of(true, ApiCode.OK, null, null);
    }

    /**
     * The raw return type means the payload is not type-checked for callers.
     */
    public static ApiResult ok(Object data) {
        return of(true, ApiCode.OK, null, data);
    }

    /**
     * Uses the code's own message; the overload below replaces it with the given text.
     */
    public static <T> ApiResult<T> error(ApiCode apiCode) {
        return of(false, apiCode, apiCode.getMessage(), null);
    }

    public static <T> ApiResult<T> error(ApiCode apiCode, String message) {
        return of(false, apiCode, message, null);
    }

    /**
     * ApiCode here resolves to this package's class; a null apiCode throws NullPointerException.
     */
    private static <T> ApiResult<T> of(boolean success, ApiCode apiCode, String message, T data) {
        ApiResult<T> result = new ApiResult<>();
        result.setSuccess(success);
        result.setCode(apiCode.getCode());
        result.setMessage(message);
        result.setData(data);
        return result;
    }
}
