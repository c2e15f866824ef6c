package wendu.dsbridge;

/**
 * Stand-in for DSBridge's OnReturnValue (DSBridge is not served by any registry): receives the
 * page's answer to DWebView.callHandler.
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
