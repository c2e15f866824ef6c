package com.evradex.bean;

/**
 * 返回给 H5 的结果：code 为 "success" 或 "failed"，message 为说明
 */
public class JsMsgBean {
    /**
     * Defaults to success, so only failures need to call code().
     */
    private String code = "success";
    private String message;

    public JsMsgBean code(String code) {
        this.code = code;
        return this;
    }

    public JsMsgBean message(String message) {
        this.message = message;
        return this;
    }
}
