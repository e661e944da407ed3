/*
 * Sends OkHttp requests on one shared client and reports each outcome to the caller's callback on
 * the main thread. post, get and upLoad first wrap the callback with onMain, then build the
 * request through newBuilder, which reports a bad URL itself and returns null, and finally hand
 * the request to enqueue. enqueue maps the response to a success tag or an error tag. download
 * streams the body into a file and reports progress along the way, ending with one final callback
 * for success or error.
 */
package com.meldebex.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.meldebex.net.HttpApi;
import com.meldebex.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求封装：所有请求异步执行，回调交回主线程（调用方在回调里直接改列表数据、关闭加载框），
 * 成功时回调 (tag, body, 0)；网络错误 TAG_NET_ERR(-1)，登录过期 TAG_LOGIN_ERR(-2)，其他错误 TAG_REQ_ERR(-3)，第三个参数为 -1
 */
public class OkHttpWrapper {

    public interface HttpResultCallBack {
        void httpResultCallBack(int tag, String result, int progress);
    }

    /**
     * One client for all calls, so they share its connection pool; a connect timeout is 15 s,
     * reads and writes 30 s.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void post(String url, RequestBody body, CacheControl cacheControl, String desc,
                            HttpResultCallBack callBack, int tag) {
        // Wrapping comes before newBuilder, so even an invalid-URL error arrives through a
        // main-thread post, after this method has returned.
        callBack = onMain(callBack);
        Request.Builder builder = newBuilder(url, desc, callBack);
        // A null builder means the error has already been reported, and nothing is sent.
        if (builder != null) {
            enqueue(builder.cacheControl(cacheControl).post(body).build(), desc, callBack, tag);
        }
    }

    public static void get(String url, CacheControl cacheControl, String desc, HttpResultCallBack callBack, int tag) {
        callBack = onMain(callBack);
        Request.Builder builder = newBuilder(url, desc, callBack);
        if (builder != null) {
            enqueue(builder.cacheControl(cacheControl).get().build(), desc, callBack, tag);
        }
    }

    // 上传文件（MultipartBody）
    public static void upLoad(String url, RequestBody body, String desc, HttpResultCallBack callBack, int tag) {
        callBack = onMain(callBack);
        Request.Builder builder = newBuilder(url, desc, callBack);
        if (builder != null) {
            // Unlike post, sets no cache control.
            enqueue(builder.post(body).build(), desc, callBack, tag);
        }
    }

    /**
     * 下载文件到savePath，进度0..100回调 (tag, savePath, percent)，出错回调 percent = -1
     */
    public static void download(String url, final String savePath, final String desc,
                                HttpResultCallBack mainCallBack, final int tag) {
        // Wrapped once and final, so every progress and result call is queued on the same
        // main-thread handler in the order it is made.
        final HttpResultCallBack callBack = onMain(mainCallBack);
        Request.Builder builder = newBuilder(url, desc, callBack);
        if (builder == null) {
            return;
        }
        sClient.newCall(builder.get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.showResult(desc, "下载失败:" + e);
                callBack.httpResultCallBack(HttpApi.TAG_NET_ERR, "", -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int errTag = 0;
                try (ResponseBody body = response.body()) {
                    // A failure status or missing body writes no file: 401 gives TAG_LOGIN_ERR and
                    // any other code TAG_REQ_ERR.
                    if (!response.isSuccessful() || body == null) {
                        errTag = response.code() == 401 ? HttpApi.TAG_LOGIN_ERR : HttpApi.TAG_REQ_ERR;
                    } else {
                        File file = new File(savePath);
                        // The result of mkdirs is ignored; if the directory cannot be made,
                        // opening the file throws and is reported as TAG_NET_ERR.
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        // contentLength is -1 when the size is unknown; percent then stays 0, so
                        // only 0 and the final 100 are reported.
                        long total = body.contentLength();
                        long done = 0;
                        int last = 0;
                        callBack.httpResultCallBack(tag, savePath, 0);
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                                done += len;
                                // Long arithmetic avoids overflow on large files; for example
                                // 512,000 of 1,000,000 bytes gives 51.
                                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                // Reports only rises below 100, so one chunk can skip several
                                // steps, and 100 comes once, after the streams close.
                                if (percent > last && percent < 100) {
                                    last = percent;
                                    callBack.httpResultCallBack(tag, savePath, percent);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    LogUtils.showResult(desc, "下载失败:" + e);
                    errTag = HttpApi.TAG_NET_ERR;
                }
                // errTag stays 0 only when the body was fully written; the error log shows the
                // HTTP code even for an I/O failure.
                if (errTag != 0) {
                    LogUtils.showResult(desc, "下载失败:" + response.code());
                    callBack.httpResultCallBack(errTag, "", -1);
                } else {
                    LogUtils.showResult(desc, "下载完成:" + savePath);
                    callBack.httpResultCallBack(tag, savePath, 100);
                }
            }
        });
    }

    /**
     * A malformed URL makes url() throw, and the catch reports TAG_REQ_ERR with progress -1
     * instead of crashing the caller.
     */
    private static Request.Builder newBuilder(String url, String desc, HttpResultCallBack callBack) {
        LogUtils.showUrl(desc, url);
        try {
            return new Request.Builder().url(url);
        } catch (RuntimeException e) {
            // 地址无效
            LogUtils.showResult(desc, "地址无效:" + url);
            callBack.httpResultCallBack(HttpApi.TAG_REQ_ERR, "", -1);
            return null;
        }
    }

    private static HttpResultCallBack onMain(final HttpResultCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Every call, progress included, goes through one Handler on the main looper, so results
        // arrive in the order they were made; a null callBack fails only later, on the main
        // thread.
        return (tag, result, progress) -> handler.post(() -> callBack.httpResultCallBack(tag, result, progress));
    }

    private static void enqueue(Request request, final String desc, final HttpResultCallBack callBack, final int tag) {
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.showResult(desc, "网络错误:" + e);
                callBack.httpResultCallBack(HttpApi.TAG_NET_ERR, "", -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                try (ResponseBody body = response.body()) {
                    // Reads the whole reply into memory; try-with-resources closes the body even
                    // when reading throws.
                    result = body == null ? "" : body.string();
                } catch (IOException e) {
                    // A failed read takes the same path as a network failure: TAG_NET_ERR with an
                    // empty result.
                    onFailure(call, e);
                    return;
                }
                LogUtils.showResult(desc, response.code() + " " + result);
                // 登录过期时服务器返回登录页（html）或401
                if (response.code() == 401 || result.contains("<html>")) {
                    callBack.httpResultCallBack(HttpApi.TAG_LOGIN_ERR, result, -1);
                } else if (response.isSuccessful()) {
                    callBack.httpResultCallBack(tag, result, 0);
                } else {
                    // Any other non-2xx code, such as 500, gives TAG_REQ_ERR and still passes the
                    // body on.
                    callBack.httpResultCallBack(HttpApi.TAG_REQ_ERR, result, -1);
                }
            }
        });
    }
}
