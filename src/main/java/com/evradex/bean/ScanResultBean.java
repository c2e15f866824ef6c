/*
 * Pairs scanned or typed text with a type saying how it was obtained, both fixed at construction.
 */
package com.evradex.bean;

/**
 * 扫码结果：type 为 "scan"（扫码）或 "input"（手动输入）
 */
public class ScanResultBean {
    private String result;
    private String type;

    public ScanResultBean(String result, String type) {
        this.result = result;
        this.type = type;
    }
}
