/*
 * Wraps one image's Base64 text, set once in the constructor.
 */
package com.evradex.bean;

/**
 * 图片的 Base64 数据
 */
public class PicBase64DataBean {
    private String base64;

    public PicBase64DataBean(String base64) {
        this.base64 = base64;
    }
}
