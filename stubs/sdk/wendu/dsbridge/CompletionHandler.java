package wendu.dsbridge;

/**
 * Stand-in for DSBridge's CompletionHandler (DSBridge is not served by any registry): an
 * asynchronous bridge method hands its answer to the page through complete.
 */
public interface CompletionHandler<T> {
    /**
     * Only complete(value); DSBridge's handler also has complete() and setProgressData.
     */
    void complete(T retValue);
}
