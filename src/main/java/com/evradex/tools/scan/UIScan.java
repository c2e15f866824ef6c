/*
 * Scanning screen that opens the camera in onResume and feeds each preview frame to one reused
 * zxing reader. It finishes on the first decoded result, on the manual-input button, or when the
 * camera can't be opened. Outcomes go to a static listener that the caller sets before launch.
 * mDone stops frame decoding once an outcome is delivered, and the camera is released in onPause.
 */
package com.evradex.tools.scan;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.evradex.R;

/**
 * 扫码界面：相机预览的每一帧交给 zxing 识别，识别成功或手动输入后关闭
 */
public class UIScan extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Static and never cleared here, so the caller must set it before starting the screen; when it
     * is null, outcomes are dropped.
     */
    public static ScanResultListener sScanResultListener;

    private final MultiFormatReader mReader = new MultiFormatReader();
    private Camera mCamera;
    /**
     * Set once an outcome is delivered; frames after that are ignored.
     */
    private boolean mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ((SurfaceView) findViewById(R.id.sv_scan_preview)).getHolder().addCallback(this);
        findViewById(R.id.btn_scan_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any runtime failure while opening or starting the camera releases it, reports
            // invalid_camera, and finishes the screen.
            mCamera = Camera.open();
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (RuntimeException e) {
            releaseCamera();
            mDone = true;
            if (sScanResultListener != null) {
                sScanResultListener.onScanFailed(getString(R.string.invalid_camera));
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause frees the camera for other apps; onResume opens it again.
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Attaches the preview only if the camera is already open.
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mDone) {
            return;
        }
        // Decodes the full frame as luminance: the first width×height bytes of the YUV data are
        // the Y plane, the crop covers the whole frame, and the image is not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // The first successful decode ends the screen; the text goes out with isCustomInput
            // false.
            finishWith(result.getText());
        } catch (ReaderException e) {
            // 这一帧没有识别到，等下一帧
        } finally {
            // Resets the reused reader after every frame, whether decoding succeeded or not.
            mReader.reset();
        }
    }

    // text 为 null 表示用户选择手动输入
    private void finishWith(String text) {
        // Set before the callbacks, so frames arriving before finish takes effect are skipped.
        mDone = true;
        if (sScanResultListener != null) {
            if (text == null) {
                sScanResultListener.onCustomInput();
            } else {
                sScanResultListener.onScanSuccess(text, false);
            }
        }
        finish();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Clearing the callback first stops frames reaching onPreviewFrame once the camera is
            // released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
