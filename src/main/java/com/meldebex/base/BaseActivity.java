/*
 * Base activity that registers each instance with a shared activity list, owns a loading dialog
 * and a message handler, and turns a request result into a handler message. checkResult sorts a
 * tag and a response string into one of the codes -1, -2, -3 or Integer.MAX_VALUE and posts it.
 * The handler later delivers it to messageCallBack on this thread's queue, which dismisses the
 * dialog and shows a toast or starts re-login. Analytics sessions open in onResume and close in
 * onPause.
 */
package com.meldebex.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meldebex.bean.ResultBean;
import com.meldebex.main.R;
import com.meldebex.manager.ActivityManager;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonLoadDialog;
import com.meldebex.widget.CommonToast;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements BaseApplication.MessageCallBack {

    public CommonLoadDialog mCommonLoadDialog;
    public BaseApplication.CommonHandler mCommonHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the rest of setup and removed again in onDestroy, so the manager's
        // list tracks only live instances.
        ActivityManager.getInstance().addAtivity(this);
        mCommonLoadDialog = new CommonLoadDialog(this);
        // The handler holds this activity weakly and calls back into this activity's own
        // messageCallBack.
        mCommonHandler = new BaseApplication.CommonHandler(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //隐藏虚拟键盘
        View view = getCurrentFocus();
        // getCurrentFocus returns null when no view holds focus, so keyboard hiding is skipped
        // then.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        ActivityManager.getInstance().removeAtivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Analytics pause is reported before super.onPause, the reverse of onResume's order.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void setTitle(CharSequence
                                 title) {
        // The layout must contain R.id.tv_title and R.id.iv_back, or findViewById returns null and
        // the next call throws NullPointerException.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        // Setting any title also shows the back button.
        setBackVisibility(true);
    }

    @Override
    public void setTitle(int resId) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(resId));
        setBackVisibility(true);
    }

    public void setBackVisibility(boolean visibility) {
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // The back button closes only this activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Tags -3 and -1 are posted unchanged. Otherwise a response containing "<html>" becomes -2
     * (session invalid), a status other than "success" becomes -3, and success posts
     * Integer.MAX_VALUE. For example, tag 0 with status "fail" and message "x" posts -3, shows
     * toast "x" and returns false; only the success branch returns true.
     */
    public boolean checkResult(int tag, String result) {
        boolean isSuccess = false;
        ResultBean resultBean = GsonUtils.jsonToResultBean(result);
        if (tag == -3 || tag == -1) {
            mCommonHandler.obtainMessage(tag, resultBean).sendToTarget();
        } else {
            if (result.indexOf("<html>") != -1) {
                mCommonHandler.obtainMessage(-2, resultBean).sendToTarget();
            } else if (!"success".equals(resultBean.getStatus())) {
                mCommonHandler.obtainMessage(-3, resultBean).sendToTarget();
            } else {
                // This code has no case in messageCallBack, so its only effect there is dismissing
                // the dialog.
                mCommonHandler.sendEmptyMessage(Integer.MAX_VALUE);
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    @Override
    public void messageCallBack(Message msg) {
        // Runs for every code, including success, before the switch picks a reaction.
        mCommonLoadDialog.dismiss();
        switch (msg.what) {
            case -3:
                ResultBean resultBean = (ResultBean) msg.obj;
                String message = resultBean.getMessage();
                // Falls back to a generic server-error text when VerifyUtils.isNull reports the
                // server message empty.
                if (!VerifyUtils.isNull(message)) {
                    CommonToast.show(message);
                } else {
                    CommonToast.show("服务器异常~~");
                }
                break;
            case -2:
                // Clears the saved account and shows the re-login dialog.
                BaseApplication.sidInvalid(this);
                break;
            case -1:
                CommonToast.show("网络异常~~");
                break;
        }
    }
}
