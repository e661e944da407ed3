/*
 * Shows the user's profile page: avatar, nickname, phone and plate number, plus rows that open
 * other screens. Each time the fragment resumes or is shown again, loadData fills the views from
 * SPAccounts and requests the server copy of the profile. The network callback parses each reply
 * and then posts its tag to mCommonHandler, and messageCallBack does the view work for that tag.
 * For tag 10021 the parsed profile is written to SPAccounts before the post, so showPersonalInfo
 * then reads the fresh values. Two confirmation dialogs built in init guard the add-car and logout
 * actions.
 */
package com.meldebex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.activity.car.AddCarActivity;
import com.meldebex.activity.car.MyCarActivity;
import com.meldebex.activity.my.AboutActivity;
import com.meldebex.activity.my.DeliveryAddressActivity;
import com.meldebex.activity.my.IntegralTaskActivity;
import com.meldebex.activity.my.MsgCenterActivity;
import com.meldebex.activity.my.PersonalInfoActivity;
import com.meldebex.activity.navigation.OfflineMapActivity;
import com.meldebex.activity.safesetup.SafeSetUpActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.base.BaseFragment;
import com.meldebex.bean.BlockFunctionBean;
import com.meldebex.bean.InquiryClueStatusBean;
import com.meldebex.bean.PersonalInfoBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 我
 * <p>
 * 包名: com.meldebex.fragment <br>
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; init looks up every child view through it, so it must be
     * set before init runs.
     */
    private View mMyFragment;
    private ImageView iv_header;

    private TextView tv_nickName; // 昵称
    private TextView tv_cellPhone; // 手机号
    private TextView tv_clubStatus; // 会员状态
    private TextView tv_carNum; // 车牌号
    /**
     * One single-character string per character of objBean's cardFunctions, rebuilt on each tag
     * 20035 message, e.g. "1011" gives {"1","0","1","1"}.
     */
    private String[] functionNames;
    /**
     * Written by the network callback for tag 20035 and read later in messageCallBack, so it holds
     * the last parsed reply until the next one arrives.
     */
    private BlockFunctionBean.ObjBean objBean;
    public InquiryClueStatusBean.ObjBean obj1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mMyFragment = inflater.inflate(R.layout.fragment_my, container, false);
        init();
        return mMyFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    /**
     * Both dialogs are built in init with getContext(), so they exist only once the view has been
     * created.
     */
    private CommonHintDialog mDeviceBindDialog;
    private CommonHintDialog mExitHintDialog;
    /**
     * Callback for mDeviceBindDialog: confirming opens AddCarActivity, and declining does nothing.
     */
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack2 = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (isOk) {
                startActivity(new Intent(getContext(), AddCarActivity.class));
            }
        }
    };
    /**
     * Callback for mExitHintDialog: only a confirm calls BaseApplication.logout.
     */
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (isOk) {
                BaseApplication.logout(getContext());
            }
        }
    };

    /**
     * Runs from onCreateView right after inflation. It creates the dialogs, caches the text views
     * and sends clicks on ten rows to onClick, which dispatches on the view id.
     */
    public void init() {
        mDeviceBindDialog = new CommonHintDialog(getContext(), "未添加车辆,是否添加？", "是", "否", mCommonHintCallBack2);
        mExitHintDialog = new CommonHintDialog(getContext(), "是否退出登录？", "是", "否", mCommonHintCallBack);
        iv_header = (ImageView) mMyFragment.findViewById(R.id.iv_header);
        tv_nickName = (TextView) mMyFragment.findViewById(R.id.tv_nickName);
        tv_cellPhone = (TextView) mMyFragment.findViewById(R.id.tv_cellPhone);
        tv_clubStatus = (TextView) mMyFragment.findViewById(R.id.tv_clubStatus);
        tv_carNum = (TextView) mMyFragment.findViewById(R.id.tv_carNum);

        mMyFragment.findViewById(R.id.ll_userInfo).setOnClickListener(this);
        mMyFragment.findViewById(R.id.rl_myCar).setOnClickListener(this);
        mMyFragment.findViewById(R.id.rl_integralTask).setOnClickListener(this);
        mMyFragment.findViewById(R.id.rl_orderManager).setOnClickListener(this);
        mMyFragment.findViewById(R.id.rl_msgCenter).setOnClickListener(this);
        mMyFragment.findViewById(R.id.rl_address).setOnClickListener(this);
        mMyFragment.findViewById(R.id.rl_sageSetting).setOnClickListener(this);
        mMyFragment.findViewById(R.id.rl_offMap).setOnClickListener(this);
        mMyFragment.findViewById(R.id.rl_about).setOnClickListener(this);
        mMyFragment.findViewById(R.id.rl_exit).setOnClickListener(this);
    }

    /**
     * Called from onResume and from onHiddenChanged when the fragment becomes visible, so
     * switching back to this tab also refreshes it.
     */
    private void loadData() {

        // The avatar URL is a fixed base plus File.separator plus the stored header name, so a
        // stored "a.png" ends the URL with ".../android/a.png". With no stored header, the URL
        // ends in the separator and Picasso falls back to the error image.
        String header = "https://images.example/android" + File.separator + SPAccounts.getString("header", "");
        // The view's tag holds the last URL requested, so repeated resumes with an unchanged
        // header skip reloading the image.
        if (!header.equals(iv_header.getTag())) {
            Picasso.with(getContext()).load(header).error(R.mipmap.ic_default_header)
                    .placeholder(R.mipmap.ic_default_header).into(iv_header);
            iv_header.setTag(header);
        }

        // Shows the cached values at once so the page is filled while the request is in flight.
        showPersonalInfo();
        // The server copy of the profile returns in mHttpResultCallBack under tag 10021 and is
        // written to SPAccounts, the same store showPersonalInfo reads.
        HttpApi.getInstance().getPersonalInfo(mHttpResultCallBack);
    }

    /**
     * 显示SPAccounts中的个人信息
     */
    private void showPersonalInfo() {
        // Each of the three values falls back to "---" when VerifyUtils.isNull rejects the stored
        // string, including the "" default for a missing key.
        String nickName = SPAccounts.getString("nickName", "");
        if (VerifyUtils.isNull(nickName)) {
            nickName = "---";
        }

        String cellPhone = SPAccounts.getString("cellPhone", "");
        if (VerifyUtils.isNull(cellPhone)) {
            cellPhone = "---";
        }

        String carNum = SPAccounts.getString("carNum", "");
        if (VerifyUtils.isNull(carNum)) {
            carNum = "---";
        }
        tv_nickName.setText(nickName);
        tv_cellPhone.setText(cellPhone);
        tv_carNum.setText(carNum);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by view id, and an id with no case here does nothing.
        switch (view.getId()) {
            case R.id.ll_userInfo:
                startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                break;
            case R.id.rl_myCar:
                startActivity(new Intent(getContext(), MyCarActivity.class));
                break;
            case R.id.rl_integralTask:
                startActivity(new Intent(getContext(), IntegralTaskActivity.class));
                break;
            case R.id.rl_msgCenter:
                // Message center and safety setup both need a stored carDId. Without one, the
                // add-car dialog is shown instead of the screen.
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                } else {
                    startActivity(new Intent(getContext(), MsgCenterActivity.class));
                }
                break;
            case R.id.rl_address:
                startActivity(new Intent(getContext(), DeliveryAddressActivity.class));
                break;
            case R.id.rl_sageSetting:
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                } else {
                    startActivity(new Intent(getContext(), SafeSetUpActivity.class));
                }
                break;
            case R.id.rl_offMap:
                startActivity(new Intent(getContext(), OfflineMapActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.rl_exit:
                // Logout happens only through the dialog's confirm callback.
                mExitHintDialog.show();
                break;
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);

        // Network replies arrive in mHttpResultCallBack and are posted here by tag, so view
        // updates happen on the handler and not inside the HTTP callback.
        switch (msg.what) {

            // Runs on mCommonHandler after the tag 10021 response has been written to SPAccounts.
            case 10021:
                showPersonalInfo();
                break;

            case 20035:

                // Nothing is rebuilt if no tag 20035 reply has been parsed yet, and functionNames
                // keeps its old value.
                if (objBean != null) {
                    String cardFunctions = objBean.getCardFunctions();
                    char[] chars = cardFunctions.toCharArray(); // 功能模块
                    functionNames = new String[chars.length];
                    for (int i = 0; i < chars.length; i++) {
                        functionNames[i] = "" + chars[i];
                    }
                }
                break;
        }
    }

    /**
     * Receives HTTP replies by request tag. A tag is handled only when checkResult accepts it, and
     * tags other than 10021 and 20035 are ignored.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10021:
                        // Store the profile before posting the tag, because the handler side reads
                        // it back from SPAccounts.
                        PersonalInfoBean personalInfoBean = GsonUtils.jsonToBean(result, PersonalInfoBean.class);
                        SPAccounts.putPersonalInfo(personalInfoBean);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 20035:
                        Gson mBolck=new Gson();
                        // The reply is parsed into the shared objBean field, which the handler
                        // side reads when it gets tag 20035.
                        BlockFunctionBean functionBean=mBolck.fromJson(result, BlockFunctionBean.class);
                        objBean= functionBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };
}
