package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the iFlytek speech SDK's synthesizer (a cloud speech service; not served by any
 * registry). It hands the text on to Android's own TextToSpeech and reports begin and completion
 * to the listener. Texts given before the engine is ready are spoken once it is.
 */
public class SpeechSynthesizer {
    private final TextToSpeech mTts;
    private final List<String> mPending = new ArrayList<>();
    private boolean mReady;
    private SynthesizerListener mListener;

    private SpeechSynthesizer(Context context) {
        mTts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                mReady = status == TextToSpeech.SUCCESS;
                for (String text : mPending) {
                    speak(text);
                }
                mPending.clear();
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (mListener != null) mListener.onSpeakBegin();
            }

            @Override
            public void onDone(String utteranceId) {
                if (mListener != null) mListener.onCompleted(null);
            }

            @Override
            public void onError(String utteranceId) {
                if (mListener != null) mListener.onCompleted(new SpeechError("speak failed: " + utteranceId));
            }
        });
    }

    /**
     * The init listener is never called, unlike iFlytek's, which reports the init result to it.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer(context);
    }

    /** The iFlytek voice parameters have no TextToSpeech counterpart; Android's defaults apply. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        // Only begin and completion ever reach the listener; no buffer, progress or pause
        // callbacks come.
        mListener = listener;
        if (mReady) {
            speak(text);
        } else {
            mPending.add(text);
        }
        return 0;
    }

    private void speak(String text) {
        mTts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }

    public void stopSpeaking() {
        mPending.clear();
        mTts.stop();
    }

    public boolean destroy() {
        mPending.clear();
        mTts.shutdown();
        return true;
    }
}
