/*
 * Shows a web page given by intent extras in a WebView, with an optional title bar and colour, and
 * bridges the page to native actions. The WebViewClient watches navigation URLs: some markers
 * close the screen or end the session, and one page URL triggers an OBD command request whose
 * reply is checked in messageCallBack, which closes the screen on a recognised result. The
 * WebChromeClient drives the progress bar and hands file-upload requests to a system picker;
 * onActivityResult returns the picked file through whichever callback field matches the platform
 * level. A static helper builds a query URL carrying the stored user id and an AES-encrypted,
 * Base64 and URL-encoded token.
 */
package com.meldebex.activity.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.ObdCommandBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.LogUtils;
import com.meldebex.utils.VerifyUtils;
import com.google.gson.Gson;
import com.zs.mobile.xmly.util.ShowToaskUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 网页详情页
 */
public class WebActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_COLOR = "color";

    public static final String URL_REGIST_PROTOCOL = "https://yhapp.example/android/sysh5/login/toProtocol?name=\u8eca\u4ed5";

    private static final int FILECHOOSER_RESULTCODE = 2;

    private WebView wv_content;
    private ProgressBar pb_webView;
    /**
     * Pending upload callback for the pre-Lollipop openFileChooser path; filled there and cleared
     * in onActivityResult after one delivery.
     */
    private ValueCallback<Uri> mUploadMessage;
    // 适配5.0需要加上
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;

    /**
     * Last OBD command reply, written by the network callback and read by messageCallBack.
     */
    private ObdCommandBean obdCommandBeen;

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            Log.i("url", "=============" + url);
            // Checks run in order and the first match wins; a URL that matches nothing is left to
            // the default handling.
            if (url.indexOf("close=close") != -1) {  // "close=close"
                finish();
                result = true;
            } else if (url.indexOf("close=logout") != -1) {
                BaseApplication.sidInvalid(WebActivity.this);
                result = true;
            } else if (url.indexOf("static/airTime/index.html?name=" + SPAccounts.getString("obdType", "") + "&min=") != -1) {
                String[] split = url.split("&min=");
                mCommonLoadDialog.show();
                HttpApi.getInstance().sendObdCommand(new OkHttpWrapper.HttpResultCallBack() {
                    @Override
                    public void httpResultCallBack(int resultCode, String result, int page) {
                        // The load dialog is dismissed before parsing, so it closes whatever the
                        // reply holds.
                        mCommonLoadDialog.dismiss();
                        obdCommandBeen = new Gson().fromJson(result, ObdCommandBean.class);
                        // Only the result code is posted; messageCallBack acts on 10030 and reads
                        // the parsed bean from obdCommandBeen.
                        mCommonHandler.sendEmptyMessage(resultCode);
                    }
                }, "OBD-T-OPEN-AP", SPAccounts.getString("obdType", ""), split[1]);
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * 证书错误时按系统默认方式处理（取消加载）
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 96 or more the bar is hidden; below that it is shown again if hidden, so a new
            // page load brings it back.
            if (newProgress >= 96) {
                pb_webView.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == pb_webView.getVisibility()) {
                    pb_webView.setVisibility(View.VISIBLE);
                }
                pb_webView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }


        @SuppressWarnings("unused")
        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // A still-pending callback is answered with null first, so the earlier request is
            // closed before it is replaced.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;

            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                // Returning false after clearing the field tells WebView no chooser was shown, and
                // the callback is not kept.
                uploadMessage = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        @SuppressWarnings("unused")
        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        init();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the page's resources are released while the activity
        // still exists.
        wv_content.destroy();
        super.onDestroy();
    }

    private void init() {
        wv_content = (WebView) findViewById(R.id.wv_content);
        pb_webView = (ProgressBar) findViewById(R.id.pb_webView);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDomStorageEnabled(true);// 设置支持DomStorage

        //解决API21及以上的WebView无法加载混合模式的链接问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets pages load some content over plain http when the main page
            // is https.
            wv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        wv_content.setWebViewClient(mWebViewClient);
        // The URL comes only from EXTRA_URL.
        wv_content.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        wv_content.setWebChromeClient(mWebChromeClient);
        // 0 is both the default and the "no colour" value, so a colour whose int value is 0 cannot
        // be requested.
        int intExtra = getIntent().getIntExtra(EXTRA_COLOR, 0);
        if (intExtra != 0) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(intExtra);
            }
            pb_webView.setProgressDrawable(new ColorDrawable(intExtra));
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // The title bar stays hidden unless a non-empty title was passed.
        if (!VerifyUtils.isNull(title)) {
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            setTitle(title);
        }


        LogUtils.showUrl("加载网页", getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            // Handles the OBD command reply posted by the network callback.
            case 10030: {
                if (null != obdCommandBeen) {
                    ObdCommandBean.ObjBean objBeanObj = obdCommandBeen.getObj();
                    //气囊返回的串口数据判断
                    if (null != objBeanObj) {
                        if (!TextUtils.isEmpty(objBeanObj.getReply())) {
                            // Characters 8–9 of the reply must equal "e7"; characters 10–11 then
                            // select the outcome, where "00" reports success and "01" failure, and
                            // either one closes the screen. Any other value leaves the page open
                            // with no message.
                            String postion = objBeanObj.getReply().substring(8, 10);
                            if (!TextUtils.isEmpty(postion) && "e7".equals(postion)) {
                                String okOrError = objBeanObj.getReply().substring(10, 12);
                                if ("00".equals(okOrError)) {
                                    ShowToaskUtil.show(this, "净化器开启成功");
                                    finish();
                                } else if ("01".equals(okOrError)) {
                                    ShowToaskUtil.show(this, "净化器开启失败");
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch follows the platform level, matching which chooser path WebView used:
        // onShowFileChooser on Lollipop and later, openFileChooser before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == WebActivity.REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult turns a cancelled or empty pick into null, and the field is cleared
                // so the next request starts fresh.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                // A cancelled pick or missing data sends null, which still completes the page's
                // upload request.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and closes the screen only when there is no earlier
        // page; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv_content.canGoBack()) {
                wv_content.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static String getIllegalQueryUrl() {// 查询违章，带打开时登录的账号
        String HC_GET_REGULATION = "https://bl.cx580.com/illegal";
        String USER_FROM = "YOUR_USER_FROM";
        String userId = SPAccounts.getString("userId", "");
        // The token is the encryption of the user id with USER_FROM appended.
        String encrypt = encrypt(userId + USER_FROM, "AES_KEY_16_BYTES");
        try {
            // The Base64 text can contain '+', '/' and '=', which must be escaped to survive as a
            // query value; if encoding fails, the unescaped token is used.
            encrypt = URLEncoder.encode(encrypt, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String resultUrl = HC_GET_REGULATION + "?user_id=" + userId
                + "&user_from=" + USER_FROM
                + "&token=" + encrypt;
        // The logged URL omits the token.
        LogUtils.showUrl("getIllegalQueryUrl", "url:" + HC_GET_REGULATION + "?user_id=" + userId
                + "&user_from=" + USER_FROM);
        return resultUrl;
    }

    /**
     * AES加密
     */
    private static String encrypt(String content, String password) {
        String baseStr = null;
        String cipherAlgorithm = "AES/ECB/PKCS5Padding";
        byte[] result = null;
        try {
            // The key is the password's bytes in the platform default charset; AES accepts only
            // 16, 24 or 32 bytes, and any other length fails inside the try.
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(cipherAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS5 padding rounds output up to a multiple of 16 bytes: a 20-byte input gives 32
            // bytes, which Base64 turns into 44 characters.
            result = cipher.doFinal(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseStr = new String(Base64.encodeBase64(result));
        return baseStr;
    }
}
