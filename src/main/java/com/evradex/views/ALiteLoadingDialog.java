/*
 * Shows one modal loading dialog at a time, with a message and an optional image, tracked in the
 * static sDialog. showDialog dismisses any dialog that is showing before it creates and shows a
 * new one, and hideDialog dismisses it and clears both static fields. While shown, the dialog
 * consumes every touch-down and most key presses. A back press does nothing, or, when the dialog
 * is cancelable, it sends CLOSE_PRO to the caller's Handler and hides the dialog.
 */
package com.evradex.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evradex.R;

public class ALiteLoadingDialog extends Dialog {
    /**
     * The what-code sent to the Handler passed to showDialog when back is pressed on a cancelable
     * dialog, letting the caller react.
     */
    public static final int CLOSE_PRO = 66585;
    private static final String TAG = "ALiteLoadingDialog";
    private static int sWidth;
    private static Handler sHandler = null;
    private static ALiteLoadingDialog sDialog = null;

    private Context mContext = null;
    private String mMsg = null;
    private int mResourceId = 0;
    private ImageView mIvLoading = null;
    private TextView mTvMsg = null;
    private boolean mCanCanceled = false;

    private ALiteLoadingDialog(Context context) {
        super(context, R.style.sy_dialog_loading);
        mContext = context;
    }

    private ALiteLoadingDialog(Context context, String msg, int resourceId,
                               final boolean canCanceled, Handler handler) {
        super(context, R.style.sy_dialog_loading);
        mContext = context;
        mMsg = msg;
        mResourceId = resourceId;
        mCanCanceled = canCanceled;
        // The handler is stored statically, so each new dialog replaces the Handler the previous
        // one would have notified.
        sHandler = handler;

        setContentView(R.layout.dialog_loading);

        mTvMsg = findViewById(R.id.tv_loading);
        mTvMsg.setText(mMsg);
        mIvLoading = findViewById(R.id.iv_loading);
        // A zero resource id keeps whatever image the layout already defines.
        if (mResourceId != 0) {
            mIvLoading.setImageResource(mResourceId);
        }
        setCancelable(mCanCanceled);
    }


    public static void showDialog(Context context, String msg, int resId, boolean canCanceled, Handler handler) {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = new ALiteLoadingDialog(context, msg, resId, canCanceled, handler);
        try {
            if (sDialog != null) {
                sDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Works even when no dialog exists; clearing sHandler drops the reference to the caller's
     * Handler.
     */
    public static void hideDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
        sDialog = null;
        sHandler = null;
    }

    public static void setsWidth(int sWidth) {
        ALiteLoadingDialog.sWidth = sWidth;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is filtered. Back is consumed when not cancelable; otherwise the
        // Handler is notified and the dialog hidden, and the event still reaches super. Home
        // passes through, and every other key-down is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (!mCanCanceled) {
                    return true;
                } else {
                    if (sHandler != null) {
                        sHandler.sendEmptyMessage(CLOSE_PRO);
                    }
                    hideDialog();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            } else {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consuming every ACTION_DOWN keeps touches from reaching the dialog's views or its
        // outside-touch handling, so taps never dismiss it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
