/*
 * Callback contract for share results: either success, or a failure with a message.
 */
package com.evradex.utils.share;

public interface ShareListener {
    public void onShareSuccess();

    public void onShareFailed(String msg);
}
