/*
 * Callback pair for image conversion: Base64 data on success, a message on failure.
 */
package com.evradex.tools.picture;

/**
 * 图片处理结果
 */
public interface PictureResultListener {
    void onLoadPicSuccess(String base64Data);

    void onLoadPicFailed(String errMsg);
}
