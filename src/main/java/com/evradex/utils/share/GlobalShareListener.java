/*
 * Keeps one static ShareListener that share callbacks read through getListener; if none was set,
 * or null was set, a no-op listener is created on demand, so getListener never returns null.
 */
package com.evradex.utils.share;

public class GlobalShareListener {

    private static ShareListener sListener;

    public static ShareListener getListener() {
        if (sListener == null) {
            sListener = new NullShareListener();
        }
        return sListener;

    }

    public static void setListener(ShareListener listener) {
        sListener = listener;
    }

    private static class NullShareListener implements ShareListener {


        @Override
        public void onShareSuccess() {

        }

        @Override
        public void onShareFailed(String msg) {

        }
    }
}
