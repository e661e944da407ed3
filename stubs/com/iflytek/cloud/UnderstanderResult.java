// Stand-in for iFlytek MSC UnderstanderResult: the JSON text of one understanding result.
package com.iflytek.cloud;

public class UnderstanderResult {
    private final String mResult;

    public UnderstanderResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
