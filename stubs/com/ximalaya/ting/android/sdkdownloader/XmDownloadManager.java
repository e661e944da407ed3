// Stand-in for the Ximalaya XmDownloadManager: the builder keeps the download settings; nothing is downloaded.
package com.ximalaya.ting.android.sdkdownloader;

import android.content.Context;

/**
 * The setters only store their values, and create() makes the new manager the shared instance; no
 * download is ever started.
 */
public class XmDownloadManager {
    private static XmDownloadManager sInstance;
    private final Builder mSettings;

    private XmDownloadManager(Builder settings) {
        mSettings = settings;
    }

    public static Builder Builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        int threads = 1, connect, read, retry, span;
        long space = Long.MAX_VALUE;
        boolean fifo;
        String path;

        public Builder maxDownloadThread(int n) { threads = n; return this; }
        public Builder maxSpaceSize(long n) { space = n; return this; }
        public Builder connectionTimeOut(int ms) { connect = ms; return this; }
        public Builder readTimeOut(int ms) { read = ms; return this; }
        public Builder fifo(boolean f) { fifo = f; return this; }
        public Builder maxRetryCount(int n) { retry = n; return this; }
        public Builder progressCallBackMaxTimeSpan(int ms) { span = ms; return this; }
        public Builder savePath(String p) { path = p; return this; }

        public XmDownloadManager create() {
            sInstance = new XmDownloadManager(this);
            return sInstance;
        }
    }
}
