/*
 * Wraps a cloud speech synthesizer behind a lazily created singleton and acts as its own
 * SynthesizerListener, so playback callbacks update isfinish. playText creates and configures the
 * synthesizer on first use, so calling init() first is optional. destroy() stops and releases it
 * and nulls the field, after which playText builds a new one. Voice, speed 50, volume 90 and the
 * cloud engine are applied by initSpeechSynthesizer right after each creation.
 */
package com.evradex.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class TTSController implements SynthesizerListener {

    public static final String TAG= "TTSController";

    private SpeechSynthesizer mSpeechSynthesizer ;

    private Context mContext;

    /**
     * False from onSpeakBegin until onCompleted sets it back.
     */
    boolean isfinish =true;

    public static TTSController ttsManager;

    TTSController(Context context){
        mContext = context;
    }

    /**
     * Only the context given on the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static TTSController getInstance(Context context){
        if(ttsManager == null) {
            ttsManager = new TTSController(context);
        }
        return ttsManager;
    }
    public void init(){
        mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, null);
        //设置参数
        initSpeechSynthesizer();
    }

    public void playText(String playText){
        if(mSpeechSynthesizer == null){
            mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext,null);
            initSpeechSynthesizer();
        }
            mSpeechSynthesizer.startSpeaking(playText, this);
    }



    public void stopSpeaking(){
        if(mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stopSpeaking();
        }
    }

    public void startSpeaking(){
        isfinish= true;
    }

    private void initSpeechSynthesizer(){
        mSpeechSynthesizer.setParameter("voice_name", "aisxmeng");
        mSpeechSynthesizer.setParameter("speed", "50");
        mSpeechSynthesizer.setParameter("volume", "90");
        mSpeechSynthesizer.setParameter("engine_type", "cloud");

    }
    @Override
    public void onSpeakBegin() {
        Log.d(TAG, "onSpeakBegin");
        isfinish = false;
    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {
        Log.d(TAG, "onBufferProgress");
    }

    @Override
    public void onSpeakPaused() {
        Log.d(TAG, "onSpeakPaused");
    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {

    }

    @Override
    public void onCompleted(SpeechError speechError) {
        // An error is logged, but speaking still counts as finished.
        if (speechError != null) {
            Log.e(TAG, speechError.getErrorDescription());
        }
        Log.d(TAG, "onCompleted");
        isfinish = true;
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }

    public void destroy() {
        if(mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stopSpeaking();
            mSpeechSynthesizer.destroy();
            mSpeechSynthesizer = null;
        }
    }
}
