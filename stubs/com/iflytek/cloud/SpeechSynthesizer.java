// Stand-in for iFlytek MSC SpeechSynthesizer: plays nothing; records each text it would speak (getLastText) and reports begin/progress/completion on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Speaks nothing: each startSpeaking call adds its text to a list shared by every instance and
 * reports success from the main looper.
 */
public class SpeechSynthesizer {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final List<String> sSpoken = new ArrayList<>();
    private final Map<String, String> mParams = new HashMap<>();

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (listener != null) sHandler.post(() -> listener.onInit(0));
        return new SpeechSynthesizer();
    }

    public static String getLastText() {
        return sSpoken.isEmpty() ? null : sSpoken.get(sSpoken.size() - 1);
    }

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    /**
     * Begin, 100 percent progress and completion all arrive in one posted message, and
     * onBufferProgress is never called, whereas the real synthesizer reports these while it
     * synthesizes and plays.
     */
    public int startSpeaking(final String text, final SynthesizerListener l) {
        sSpoken.add(text);
        if (l != null) sHandler.post(() -> {
            l.onSpeakBegin();
            l.onSpeakProgress(100, 0, text == null ? 0 : text.length());
            l.onCompleted(null);
        });
        return 0;
    }
}
