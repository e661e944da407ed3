/*
 * Fragment base that mirrors BaseActivity's result handling. It shares the host activity's loading
 * dialog but builds its own handler whose callback is this fragment, so results it checks are
 * reported here. Analytics page start and end are tagged with the runtime class name.
 */
package com.meldebex.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldebex.bean.ResultBean;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonLoadDialog;
import com.meldebex.widget.CommonToast;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements BaseApplication.MessageCallBack {

    public CommonLoadDialog mCommonLoadDialog;
    public BaseApplication.CommonHandler mCommonHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the host to be a BaseActivity whose onCreate has already run; otherwise the
        // cast throws or the dialog is null.
        mCommonLoadDialog = ((BaseActivity) getActivity()).mCommonLoadDialog;
        // The handler weakly holds the host activity, not the fragment, so messages are dropped
        // only once the host is gone.
        mCommonHandler = new BaseApplication.CommonHandler((BaseActivity) getActivity(), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runtime subclass name is used, so each subclass is tracked as its own page.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * Same code mapping as BaseActivity.checkResult; result is still parsed first even when the
     * tag is -1 or -3.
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
                isSuccess = true;
                mCommonHandler.sendEmptyMessage(Integer.MAX_VALUE);
            }
        }
        return isSuccess;
    }

    @Override
    public void messageCallBack(Message msg) {
        // Dismisses the host activity's shared dialog, so a fragment result also closes loading
        // started by the activity.
        mCommonLoadDialog.dismiss();
        switch (msg.what) {
            case -3:
                ResultBean resultBean = (ResultBean) msg.obj;
                String message = resultBean.getMessage();
                if (!VerifyUtils.isNull(message)) {
                    CommonToast.show(message);
                } else {
                    CommonToast.show("服务器异常~~");
                }
                break;
            case -2:
                // getContext returns null once detached; sidInvalid then clears the account
                // without showing its dialog.
                BaseApplication.sidInvalid(getContext());
                break;
            case -1:
                CommonToast.show("网络异常~~");
                break;

        }
    }
}
