/*
 * A frame that inflates the load-failed layout into itself and starts hidden; show and hide switch
 * it between VISIBLE and GONE. Each constructor stores the context before calling initView,
 * because inflation reads mContext. A click on the refresh button calls onRefresh on the listener
 * given to setListener, and does nothing while no listener is set.
 */
package com.evradex.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evradex.R;

public class LoadFailedView extends FrameLayout {

    private OnLoadFailedViewListener mListener;
    private Context mContext;

    public LoadFailedView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public LoadFailedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public LoadFailedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadFailedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_load_failed, this);
        // The listener is read at click time, so setListener can be called at any point after
        // construction.
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        // Starts GONE, so the view takes no layout space until show is called after a failed load.
        setVisibility(GONE);
    }


    public void setListener(OnLoadFailedViewListener mListener) {
        this.mListener = mListener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface OnLoadFailedViewListener {
        void onRefresh();

    }


}
