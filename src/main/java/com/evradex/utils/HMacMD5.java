/*
 * Signs a string with HMAC-MD5 under a fixed key, encoding both key and data as UTF-8, and returns
 * 32 lowercase hex characters.
 */
package com.evradex.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HmacMD5，结果为小写十六进制
 */
public class HMacMD5 {
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static String encode(String data) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // Masking to 0–255 with two-digit padding keeps every byte at two characters, e.g.
                // 0x0a becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
