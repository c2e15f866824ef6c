/*
 * Carries device number, version code, brand and model, filled through setters only; with no
 * getters and private fields, the values can be read only through reflection.
 */
package com.evradex.bean;

/**
 * 设备信息
 */
public class DeviceBean {
    private String deviceNo;
    private String versionCode;
    private String terminalBrand;
    private String terminalModel;

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setTerminalBrand(String terminalBrand) {
        this.terminalBrand = terminalBrand;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }
}
