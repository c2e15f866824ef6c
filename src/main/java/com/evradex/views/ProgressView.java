/*
 * Wraps an existing AlertDialog and two of its TextViews: showProgress stretches one view as a bar
 * and writes the percentage into the other, and hide dismisses the dialog.
 */
package com.evradex.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evradex.utils.Utils;

public class ProgressView {

    private AlertDialog dialog;
    private Context mContext;
    private TextView tvProgress;
    private TextView tvPrecent;

    public ProgressView(Context context, AlertDialog dialog, TextView tvProgress, TextView tvPrecent) {
        mContext = context;
        this.dialog = dialog;
        this.tvProgress = tvProgress;
        this.tvPrecent = tvPrecent;
    }

    public void showProgress(int progress) {
        if (tvProgress != null) {
            ViewGroup.LayoutParams pro = tvProgress.getLayoutParams();
            // The bar takes the progress share of Utils.getScreenWidth; e.g. if that gives 1080
            // and progress is 40, the width is 432 px. Values outside 0 to 100 are not clamped.
            pro.width = (int) (Utils.getScreenWidth(mContext) * progress / 100.0);
            tvProgress.setLayoutParams(pro);
        }

        if (tvPrecent != null) {
            tvPrecent.setText(progress + "%");
        }
    }


    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
