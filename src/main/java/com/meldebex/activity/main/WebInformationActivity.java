/*
 * Shows a web page in a WebView, loaded from the URL in the launching intent, with an optional
 * title, an optional status-bar and progress color, and a like/read counter bar plus share button
 * when the title is the detail literal. init wires the views and loads the page, and when an id
 * extra is present it sends a type "2" request to the like endpoint. Tapping the like count sends
 * a type "1" request with the info's id and stores the parsed PublishBean. Both callbacks post tag
 * 30028 to the base handler, and messageCallBack writes publishBean's obj into the count. The page
 * can close the activity or log out through the resource URLs it loads, and a static helper builds
 * a query URL carrying an AES token.
 */
package com.meldebex.activity.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.PublishBean;
import com.meldebex.bean.social.InfoMationInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.LogUtils;
import com.meldebex.utils.VerifyUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class WebInformationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra keys read in init: EXTRA_COLOR is read as an int where 0 means no color, and a
     * non-empty EXTRA_ID sends the type "2" request on open.
     */
    public final static String EXTRA_TITLE = "title";
    public final static String EXTRA_URL = "url";
    public final static String EXTRA_ID = "id";
    public final static String EXTRA_COLOR = "color";

    private WebView wv_content;
    private RelativeLayout mRlt;
    private ProgressBar pb_webView;
    /**
     * Set only by the like-click callback, before it posts 30028; a 30028 from the onCreate
     * request leaves the count unchanged while this is still null.
     */
    private PublishBean publishBean;
    /**
     * Read from the serializable extra under the key InfoMationInfo; it supplies the initial like
     * and read counts and the id sent when liking.
     */
    private InfoMationInfo mationInfo1;
    private TextView tv_dianzhang;
    private TextView tv_changkongcishu;

    private ImageView iv_rightMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_zx);
        init();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base teardown, so the view must not be used after this
        // point.
        wv_content.destroy();
        super.onDestroy();
    }

    private void init(){
        wv_content = (WebView) findViewById(R.id.wv_content);
        mRlt = (RelativeLayout) findViewById(R.id.rlt_zhixundianzhang);
        pb_webView = (ProgressBar) findViewById(R.id.pb_webView);
        iv_rightMenu = (ImageView) findViewById(R.id.iv_rightMenu);
        iv_rightMenu.setImageResource(R.mipmap.ic_information_share);
        iv_rightMenu.setOnClickListener(this);

        tv_dianzhang = (TextView) findViewById(R.id.tv_dianzhang);
        tv_changkongcishu = (TextView) findViewById(R.id.tv_changkongcishu);
        tv_dianzhang.setOnClickListener(this);
        // Scripts are enabled and the client is attached before loadUrl, so the first load already
        // runs with scripts and with the close/logout URL watching.
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.setWebViewClient(mWebViewClient);
        wv_content.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        wv_content.setWebChromeClient(mWebChromeClient);

        // 0 is both the default and the "no color" value, so styling stays as laid out; any other
        // int sets the progress drawable, and sets the status bar only on API 21 and up, where
        // setStatusBarColor exists.
        int color = getIntent().getIntExtra(EXTRA_COLOR, 0);
        if (0 != color) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= 21){
                window.setStatusBarColor(color);
            }
            pb_webView.setProgressDrawable(new ColorDrawable(color));
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        mationInfo1 = (InfoMationInfo) getIntent().getSerializableExtra("InfoMationInfo");
        if (!VerifyUtils.isNull(title)) {
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            setTitle(title);
            // Only this exact title shows the counter bar and share icon, and this branch reads
            // mationInfo1 directly, so a caller using this title must also pass the InfoMationInfo
            // extra. A null or empty title skips both branches and leaves the layout's defaults.
            if ("资讯详情".equals(title)){
                mRlt.setVisibility(View.VISIBLE);
                iv_rightMenu.setVisibility(View.VISIBLE);
                tv_dianzhang.setText(""+mationInfo1.getLikeNum());
                tv_changkongcishu.setText(""+mationInfo1.getReadNum());

            }else {
                mRlt.setVisibility(View.GONE);
                iv_rightMenu.setVisibility(View.GONE);
            }
        }


        // The 30028 success from this request only reaches messageCallBack, which changes nothing
        // until publishBean has been set by a like tap.
        String id = getIntent().getStringExtra(EXTRA_ID);
        if (!TextUtils.isEmpty(id)) {
            HttpApi.getInstance().doGoodInfomation(id, "2", new OkHttpWrapper.HttpResultCallBack() {
                @Override
                public void httpResultCallBack(int tag, String result, int progress) {
                    if (checkResult(tag, result)) {
                        if (30028 == tag) {
                            mCommonHandler.sendEmptyMessage(tag);
                        }
                    }
                }
            });
        }


        LogUtils.showUrl("加载网页", getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Checks every resource URL the page loads: one containing close=close finishes the activity,
     * and one containing close=logout calls the base application's session-invalid handler. If a
     * URL contains both, close wins.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (url.indexOf("close=close") != -1) {
                finish();
            } else if (url.indexOf("close=logout") != -1) {
                //退出登陆
                BaseApplication.sidInvalid(WebInformationActivity.this);
            }
        }
    };

    /**
     * Hides the bar at 96 rather than 100 and shows it again when a later load reports less; for
     * example, 100 hides it, then a new navigation reporting 10 makes it visible at 10.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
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
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and finishes only when none is left; the key is
        // consumed either way, and other keys get the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(wv_content.canGoBack()){
                wv_content.goBack();
            } else {
                this.finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // 生成查询加密串
    private static String HC_GET_REGULATION = "https://wap.cx580.com/illegal";
    private static final String USER_FROM = "YOUR_USER_FROM";
    /**
     * Builds the query URL. The stored userId (an empty string if unset) plus USER_FROM is
     * encrypted with MELDEBEX_IDE_KEY. The token is then URL-encoded, because Base64 output can
     * hold +, / and =, and it is appended after the plain userId and USER_FROM. If encoding
     * throws, the unencoded token is used.
     */
    private static String getIllegalQueryUrl() {
        String userName = SPAccounts.getString("userId", "");
        String token = encrypt(userName + USER_FROM, MELDEBEX_IDE_KEY);
        try {
            token = URLEncoder.encode(token, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = HC_GET_REGULATION + "?user_id=" + userName + "&user_from=" + USER_FROM + "&token=" + token;
        LogUtils.showUrl("getIllegalQueryUrl", "url:" + url);
        return url;
    }
    //密钥
    private static final String MELDEBEX_IDE_KEY = "YOUR_16_BYTE_KEY";
    /** 根据明文KEY来加密内容 */
    private static String encrypt(String content, String key) {
        byte[] encrypted = null;
        try {
            // AES in ECB mode with PKCS5 padding, with the key taken from the key string's bytes
            // in the default charset, so that string must give 16, 24 or 32 bytes. A 20-byte input
            // pads to 32 bytes of ciphertext, which Base64 turns into 44 characters. Exceptions
            // are only printed.
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            byte[] byteContent = content.getBytes();
            encrypted = cipher.doFinal(byteContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(Base64.encodeBase64(encrypted));
    }


    //资讯点赞
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rightMenu:
                // Shares the URL from the launching intent as plain text through the system
                // chooser, not the page currently shown after any in-page navigation.
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                textIntent.putExtra(Intent.EXTRA_TEXT,getIntent().getStringExtra(EXTRA_URL));
                startActivity(Intent.createChooser(textIntent, "分享")); //the system will show a dialog to pick one app for this action
                break;
            case R.id.tv_dianzhang:
                // The like request is sent only when the info extra exists; the response is parsed
                // into publishBean before 30028 is posted, so messageCallBack sees the new value.
                if (null!=mationInfo1){
                    HttpApi.getInstance().doGoodInfomation(mationInfo1.getId(), "1", new OkHttpWrapper.HttpResultCallBack() {
                        @Override
                        public void httpResultCallBack(int tag, String result, int progress) {
                            if (checkResult(tag, result)) {
                                if (30028 == tag) {
                                    Gson gson = new Gson();
                                    publishBean = gson.fromJson(result, PublishBean.class);
                                    mCommonHandler.sendEmptyMessage(tag);
                                }
                            }
                        }
                    });
                }
                break;
        }
    }
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 30028://点赞成功
               if (null!=publishBean){
                   // Replaces the like count with the obj string from the last like response.
                   tv_dianzhang.setText(publishBean.getObj());
               }

                break;
        }
    }

}
