/*
 * Holds one stored content string, settable but with no getter.
 */
package com.evradex.bean;

/**
 * 本地存储的一项内容
 */
public class ItemBean {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
