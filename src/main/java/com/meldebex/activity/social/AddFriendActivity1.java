/*
 * Builds a friend search from a keyword plus distance, sex and car filters, then opens a results
 * screen with the server's reply. Distance and sex come from two choice dialogs that share one
 * callback. The car filter is picked through a brand, series and type chain of screens started for
 * a result, and each step needs the one before it. searche sends the request with the most
 * specific car id chosen, and the reply passes from mHttpResultCallBack through mCommonHandler to
 * messageCallBack, which starts SearchFriendResultActivity.
 */
package com.meldebex.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldebex.activity.car.CarBrandActivity;
import com.meldebex.activity.car.CarSeriesActivity;
import com.meldebex.activity.car.CarTypeActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.AddFriendBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonChooseDialog;
import com.meldebex.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity1 extends BaseActivity implements View.OnClickListener {
    /**
     * Distinct request codes that let onActivityResult tell which car screen has answered.
     */
    private final int REQUEST_CAR_BRAND = 100;
    private final int REQUEST_CAR_SERIES = 200;
    private final int REQUEST_CAR_TYPE = 300;

    private EditText et_search;
    private TextView tv_distance;
    private TextView tv_brand;
    private TextView tv_series;
    private TextView tv_type;
    private TextView tv_sex;

    private CommonChooseDialog mDistanceDialog;
    private CommonChooseDialog mSexDialog;

    /**
     * These ids are set only from car-screen results, and a later level is filled only after the
     * earlier ones have been chosen.
     */
    private String mBrandId;
    private String mSeriesId;
    private String mTypeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_1);
        setTitle("添加好友");

        et_search = (EditText) findViewById(R.id.et_search);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_series = (TextView) findViewById(R.id.tv_series);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_sex = (TextView) findViewById(R.id.tv_sex);


        // The chosen label itself, for example "5KM以内", is written into tv_distance and later sent
        // as the distance value.
        String[] distanceList = new String[]{"不限", "5KM以内", "10KM以内", "50KM以内"};
        mDistanceDialog = new CommonChooseDialog(this, distanceList, mChooseCallBack);

        String[] sexList = new String[]{"不限", "男", "女"};
        mSexDialog = new CommonChooseDialog(this, sexList, mChooseCallBack);

        findViewById(R.id.rl_distance).setOnClickListener(this);
        findViewById(R.id.rl_brand).setOnClickListener(this);
        findViewById(R.id.rl_series).setOnClickListener(this);
        findViewById(R.id.rl_type).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.bt_search).setOnClickListener(this);
    }

    /**
     * Field initializers run at construction, before onCreate, so this callback already exists
     * when the dialogs are built. It tells the two dialogs apart by identity and copies the chosen
     * text into the matching row.
     */
    private CommonChooseDialog.ChooseCallBack mChooseCallBack = new CommonChooseDialog.ChooseCallBack() {
        @Override
        public void chooseCallBack(CommonChooseDialog commonChooseDialog, int choose, String content) {
            if (commonChooseDialog == mDistanceDialog) {
                tv_distance.setText(content);
            } else if (commonChooseDialog == mSexDialog) {
                tv_sex.setText(content);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing. A brand result also overwrites series and type, and a
        // series result overwrites type; getStringExtra returns null for any name the returning
        // screen left out, so such a level becomes null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAR_BRAND:
                    mBrandId = data.getStringExtra("brandId");
                    tv_brand.setText(data.getStringExtra("brandName"));
                    mSeriesId = data.getStringExtra("seriesId");
                    tv_series.setText(data.getStringExtra("seriesName"));
                    mTypeId = data.getStringExtra("typeId");
                    tv_type.setText(data.getStringExtra("typeName"));
                    break;
                case REQUEST_CAR_SERIES:
                    mSeriesId = data.getStringExtra("seriesId");
                    tv_series.setText(data.getStringExtra("seriesName"));
                    mTypeId = data.getStringExtra("typeId");
                    tv_type.setText(data.getStringExtra("typeName"));
                    break;
                case REQUEST_CAR_TYPE:
                    mTypeId = data.getStringExtra("typeId");
                    tv_type.setText(data.getStringExtra("typeName"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_distance:
                mDistanceDialog.show();
                break;
            case R.id.rl_brand:
                startActivityForResult(new Intent(this, CarBrandActivity.class).setAction("AddFriendActivity1"), REQUEST_CAR_BRAND);
                break;
            case R.id.rl_series:
                // A series needs a brand and a type needs a series. When one is missing, a toast
                // asks for it and break skips the launch.
                if (VerifyUtils.isNull(mBrandId)) {
                    CommonToast.show("请选择品牌");
                    break;
                }
                startActivityForResult(new Intent(this, CarSeriesActivity.class).putExtra("brandId", mBrandId).setAction("AddFriendActivity1"), REQUEST_CAR_SERIES);
                break;
            case R.id.rl_type:
                if (VerifyUtils.isNull(mSeriesId)) {
                    CommonToast.show("请选择车系");
                    break;
                }
                startActivityForResult(new Intent(this, CarTypeActivity.class).putExtra("seriesId", mSeriesId).setAction("AddFriendActivity1"), REQUEST_CAR_TYPE);
                break;
            case R.id.rl_sex:
                mSexDialog.show();
                break;
            case R.id.bt_search:
                searche();
                break;
        }
    }

    private void searche() {
        String account = et_search.getText().toString();
        mCommonLoadDialog.show();
        // 车型条件取选到的最细一级：车型、车系或品牌
        String model = !VerifyUtils.isNull(mTypeId) ? mTypeId : !VerifyUtils.isNull(mSeriesId) ? mSeriesId
                : !VerifyUtils.isNull(mBrandId) ? mBrandId : "不限";
        // Sex and distance are sent as the displayed text of their rows. Location is the stored
        // longitude and latitude, or "" when none is stored.
        HttpApi.getInstance().searchFriend(mHttpResultCallBack, account, tv_sex.getText().toString(), model,
                SPAccounts.getString("locationLon", ""), SPAccounts.getString("locationLat", ""), tv_distance.getText().toString());
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Only a checked reply with tag 10067 is parsed, and the resulting list is carried in
            // msg.obj to messageCallBack.
            if (checkResult(tag, result) && tag == 10067) {

                List<AddFriendBean> addFriendBeans = GsonUtils.jsonToBeans(result, AddFriendBean.class);

                mCommonHandler.obtainMessage(tag, addFriendBeans).sendToTarget();
            }
        }
    };


    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 10067) {
            // The cast relies on jsonToBeans returning an ArrayList. putParcelableArrayListExtra
            // compiles only because AddFriendBean is Parcelable.
            ArrayList<AddFriendBean> addFriendBeans = (ArrayList<AddFriendBean>) msg.obj;
            Intent intent = new Intent(this, SearchFriendResultActivity.class);
            intent.putParcelableArrayListExtra ("EXTRA_DATA", addFriendBeans);
            startActivity(intent);

        }
    }


}
