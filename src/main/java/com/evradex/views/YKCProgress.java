/*
 * Draws a horizontal progress bar by hand: a blue gradient with a row of slash images across the
 * full width, then, below 100, an arc image at the progress position and a light cover over
 * everything to its right. setProgress stores the value and calls postInvalidate, so it may be
 * called off the UI thread. Paints and both bitmaps are created lazily by their getters on first
 * draw and reused.
 */
package com.evradex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evradex.R;
import com.evradex.utils.Utils;

public class YKCProgress extends View {
    private Paint mBgPaint;
    private Paint mBitmapPaint;
    private Bitmap mBitmapSlash;//加粗横纹
    private Bitmap mBitmapArc;//圆弧
    private int mProgress;

    public YKCProgress(Context context) {
        super(context);
    }

    public YKCProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YKCProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YKCProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * No range check is made: a value below 0 places the arc partly left of the view, and 100 or
     * more hides the arc and the cover.
     */
    public void setProgress(int progress) {
        Log.d("YKCdad", "YKCdad setProgress " + progress);
        mProgress = progress;
        postInvalidate();
    }

    /**
     * Recycles both bitmaps and clears the fields, so the getters would decode fresh copies on the
     * next draw.
     */
    private void release() {
        if (mBitmapSlash != null && !mBitmapSlash.isRecycled()) {
            mBitmapSlash.recycle();
            mBitmapSlash = null;
        }

        if (mBitmapArc != null && !mBitmapArc.isRecycled()) {
            mBitmapArc.recycle();
            mBitmapArc = null;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBg(canvas);
        drawProgress(canvas);
    }

    private void drawBg(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The gradient is rebuilt on each draw from the current size and runs diagonally from
        // corner to corner, so it follows layout changes.
        LinearGradient linearGradient = new LinearGradient(0, 0, width, height, new int[]{0xFF18B3F9, 0xFF5B81FE}, null, Shader.TileMode.REPEAT);
        getBgPaint().setShader(linearGradient);
        canvas.drawRect(0, 0, width, height, mBgPaint);

        // Each slash is 1.75 times as wide as the view is tall, with a 6 dp gap; e.g. a 40 px tall
        // view where dip2px gives 18 px has 70 px slashes and an 88 px step.
        int bitmapWidth = (int) (height * 1.75);
        int distance = Utils.dip2px(getContext(), 6.0f);
        int step = bitmapWidth + distance;
        // Only whole steps are drawn: a 1000 px wide view fits 1000 / 88 = 11 slashes, the first
        // at x = 18, and the leftover space shows plain gradient.
        int count = width / step;
        Rect src = new Rect(0, 0, getBitmapSlash().getWidth(), getBitmapSlash().getHeight());
        for (int i = 0; i < count; i++) {
            int left = step * i + distance;
            int top = 0;
            int right = left + bitmapWidth;
            int bottom = top + height;
            Rect dest = new Rect(left, top, right, bottom);
            canvas.drawBitmap(getBitmapSlash(), src, dest, getBitmapPaint());
        }


    }

    private void drawProgress(Canvas canvas) {
        // At 100 or above, the gradient stays fully exposed.
        if (mProgress >= 100) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The arc's left edge sits at the progress fraction of the width, drawn as a square of the
        // view's height; e.g. 30 on a 1000 by 40 view spans x 300 to 340.
        int left = (int) (width * (mProgress / 100.0));
        int top = 0;
        int right = left + height;
        int bottom = top + height;
        Rect src = new Rect(0, 0, getBitmapArc().getWidth(), getBitmapArc().getHeight());
        Rect dest = new Rect(left, top, right, bottom);
        canvas.drawBitmap(getBitmapArc(), src, dest, getBitmapPaint());

        Paint paint = new Paint();
        paint.setColor(0xFFf8f8f8);
        paint.setStyle(Paint.Style.FILL);
        // Covers everything right of the arc; at progress 0 the cover still starts one height in
        // from the left.
        canvas.drawRect(right, 0, width, height, paint);
    }

    public Paint getBgPaint() {
        if (mBgPaint == null) {
            mBgPaint = new Paint();
        }
        return mBgPaint;
    }

    public Paint getBitmapPaint() {
        if (mBitmapPaint == null) {
            mBitmapPaint = new Paint();
            mBitmapPaint.setAntiAlias(true);
        }
        return mBitmapPaint;
    }

    public Bitmap getBitmapSlash() {
        if (mBitmapSlash == null) {
            mBitmapSlash = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_progress_slash);
        }
        return mBitmapSlash;
    }

    public Bitmap getBitmapArc() {
        if (mBitmapArc == null) {
            mBitmapArc = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_progress_arc);
        }
        return mBitmapArc;
    }

    public void hide(){
        setVisibility(GONE);
    }

}
