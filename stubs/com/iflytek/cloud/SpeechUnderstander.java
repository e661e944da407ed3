// Stand-in for iFlytek MSC SpeechUnderstander: no audio/network; each session hears the text of setText() or system property "iflytek.text", answers {"rc":0,"text":...} on the main looper, empty text = SpeechError 10118.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Records no audio, so onVolumeChanged is never called; a session ends after two main-looper
 * messages instead of when the speaker stops.
 */
public class SpeechUnderstander {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static String sText;
    private final Map<String, String> mParams = new HashMap<>();
    private boolean mUnderstanding;
    private int mSession;

    public static void setText(String text) {
        sText = text;
    }

    public static String getText() {
        return sText != null ? sText : System.getProperty("iflytek.text", "");
    }

    public static SpeechUnderstander createUnderstander(Context context, final InitListener listener) {
        if (listener != null) sHandler.post(() -> listener.onInit(0));
        return new SpeechUnderstander();
    }

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public boolean isUnderstanding() {
        return mUnderstanding;
    }

    public int startUnderstanding(final SpeechUnderstanderListener l) {
        // Each start or cancel bumps the session number, so posted callbacks of an older session
        // return without calling the listener.
        final int session = ++mSession;
        final String text = getText();
        mUnderstanding = true;
        sHandler.post(() -> { if (session == mSession) l.onBeginOfSpeech(); });
        sHandler.post(() -> {
            if (session != mSession) return;
            mUnderstanding = false;
            if (text == null || text.isEmpty()) {
                l.onError(new SpeechError(SpeechError.NO_SPEECH));
            } else {
                l.onEndOfSpeech();
                l.onResult(new UnderstanderResult("{\"rc\":0,\"text\":" + JSONObject.quote(text) + "}"));
            }
        });
        return 0;
    }

    public void cancel() {
        mSession++;
        mUnderstanding = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
