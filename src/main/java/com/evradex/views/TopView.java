/*
 * A title bar that inflates its layout into this LinearLayout and exposes the title text, the back
 * button's visibility and a switch to a transparent background. Each constructor stores the
 * context and then runs initView, which looks up the child views that the other methods use
 * directly. A click on the back button is forwarded to the OnTopViewListener set through
 * setListener, when one is present.
 */
package com.evradex.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evradex.R;

public class TopView extends LinearLayout {

    private ImageButton ivbtnBack;
    private TextView tvTitle;
    private Context mContext;
    private OnTopViewListener mTopViewListener;
    private RelativeLayout bgView;

    public TopView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_top_bar, this);
        tvTitle = findViewById(R.id.top_title);
        ivbtnBack = findViewById(R.id.top_back);
        ivbtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read on each click, so it can be set or replaced at any time
                // after construction.
                if (mTopViewListener != null) {
                    mTopViewListener.onBack();
                }
            }
        });
        bgView=findViewById(R.id.top_bar);
    }


    public void showBack(boolean isShow) {
        ivbtnBack.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Reads the button's current visibility, so it reflects showBack as well as the state the
     * layout started with.
     */
    public boolean isBackShow() {
        return ivbtnBack.getVisibility() == VISIBLE;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    public void setListener(OnTopViewListener mTopViewListener) {
        this.mTopViewListener = mTopViewListener;
    }


    /**
     * Only the top_bar container's color is replaced; the TopView itself keeps any background it
     * was given.
     */
    public void setNullBg(){
        bgView.setBackgroundColor(Color.TRANSPARENT);
    }



    public interface OnTopViewListener {
        void onBack();

        void onAction();
    }


}
