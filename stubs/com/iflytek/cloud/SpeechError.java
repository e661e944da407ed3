// Stand-in for iFlytek MSC SpeechError: an int error code (10118 = no speech heard) and its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public static final int NO_SPEECH = 10118;
    private final int mCode;

    public SpeechError(int code) {
        super(code == NO_SPEECH ? "您好像没有说话" : "错误码 " + code);
        mCode = code;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + mCode + ")" : getMessage();
    }
}
