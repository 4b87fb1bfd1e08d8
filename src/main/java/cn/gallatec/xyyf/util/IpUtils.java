/*
 * Picks the client IP from proxy headers, falling back to the socket's remote address.
 */
package cn.gallatec.xyyf.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 客户端 IP
 */
public class IpUtils {

    public static String getIp(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            // X-Forwarded-For lists hops left to right, so the first entry is kept: "a, b" yields
            // a.
            return ip.split(",")[0].trim();
        }
        ip = request.getHeader("X-Real-IP");
        return StringUtils.isNotBlank(ip) ? ip : request.getRemoteAddr();
    }
}
