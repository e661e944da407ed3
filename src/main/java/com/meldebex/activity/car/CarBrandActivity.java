/*
 * Lets the user pick a car brand from a letter-indexed list and returns that brand, together with
 * a series and a type, to the screen that started it. init requests the brand list.
 * httpResultCallBack parses, letters, sorts and stores the answer, then a handler message makes
 * messageCallBack refresh the adapter. Clicking a brand either returns at once for the "不限" entry
 * or opens CarSeriesActivity, whose result onActivityResult merges with the brand held in mBrandId
 * and mBrandName. Results are written onto the launching intent itself, so the caller gets its own
 * extras back alongside the new ones.
 */
package com.meldebex.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldebex.adapter.CommonIndexesAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.CarBrandBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.LetterUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.LetterSidebarView;

import java.util.ArrayList;
import java.util.List;

public class CarBrandActivity extends BaseActivity implements AdapterView.OnItemClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Request code for CarSeriesActivity; onActivityResult acts only on results that carry it.
     */
    private final int REQUEST_CAR_SERIES = 200;
    public static final String EXTRA_BRAND_ID = "brandId", EXTRA_BRAND_NAME = "brandName";

    /**
     * Set in onItemClick and read again in onActivityResult, so the brand picked before opening
     * the series screen is the one returned with its series and type.
     */
    private String mBrandId, mBrandName;

    private ListView lv_brand;
    private LetterSidebarView sidebar;

    private List<CarBrandBean> mCarBrandBeans = new ArrayList<>();

    /**
     * The adapter is built over mCarBrandBeans itself. The list is later refilled in place rather
     * than swapped, so the adapter keeps pointing at the current data.
     */
    private CommonIndexesAdapter<CarBrandBean> mCarBrandAdapter = new CommonIndexesAdapter<CarBrandBean>(BaseApplication.getContext(), mCarBrandBeans, R.layout.item_car_brand) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, CarBrandBean bean) {
            super.setViewData(position, viewHolder, bean);

            final TextView tv_brand = (TextView) viewHolder.getView(R.id.tv_brand);
            final ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
            tv_brand.setText(bean.getName());
            String logo = bean.getLogoPath();
            // A brand with no logo path sets its icon to INVISIBLE, not GONE, so the icon's space
            // is kept. Otherwise the relative path is prefixed with the fixed server base before
            // Glide loads it.
            if (!VerifyUtils.isNull(logo)) {
                iv_logo.setVisibility(View.VISIBLE);
                logo = "https://api.example/android" + logo;
                Glide.with(CarBrandActivity.this).load(logo).into(iv_logo);
            } else {
                iv_logo.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand);
        init();
    }

    private void init() {
        lv_brand = (ListView) findViewById(R.id.lv_brand);
        sidebar = (LetterSidebarView) findViewById(R.id.sidebar);

        setTitle("汽车品牌");

        lv_brand.setTextFilterEnabled(true);
        lv_brand.setAdapter(mCarBrandAdapter);
        lv_brand.setOnItemClickListener(this);
        sidebar.setListView(lv_brand);

        // The load dialog is shown before the request goes out. The brand list stays empty until
        // an answer with tag 10006 arrives.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getCarBrand(this, "0", "1");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarBrandBean carBrandBean = (CarBrandBean) parent.getAdapter().getItem(position);
        mBrandId = carBrandBean.getId();
        mBrandName = carBrandBean.getName();

        // "不限" needs no series screen. It finishes right away with empty series and type ids and
        // "不限" for both names.
        if ("不限".equals(mBrandName)) {
            Intent intent = getIntent();
            intent.putExtra(EXTRA_BRAND_ID, mBrandId);
            intent.putExtra(EXTRA_BRAND_NAME, mBrandName);
            intent.putExtra("seriesId", "");
            intent.putExtra("seriesName", "不限");
            intent.putExtra("typeId", "");
            intent.putExtra("typeName", "不限");
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, CarSeriesActivity.class);
            // Forwards the AddFriendActivity1 action so the series screen gets the same mode flag
            // this screen was started with.
            if ("AddFriendActivity1".equals(getIntent().getAction())) {
                intent.setAction("AddFriendActivity1");
            }
            intent.putExtra(EXTRA_BRAND_ID, mBrandId);
            startActivityForResult(intent, REQUEST_CAR_SERIES);
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            // Only the tag-10006 answer is parsed as brands. Any other tag that passes checkResult
            // still reaches the handler below but changes no data.
            if (tag == 10006) {
                List<CarBrandBean> carBrandBeans = GsonUtils.jsonToBeans(result, CarBrandBean.class);
                for (int i = 0; i < carBrandBeans.size(); i++) {
                    CarBrandBean carBrandBean = carBrandBeans.get(i);
                    carBrandBean.setLetter(LetterUtils.getFirstLetter(carBrandBean.getName()));
                }
                LetterUtils.letterSort(carBrandBeans);
                // Cleared and refilled rather than reassigned, because the adapter holds this same
                // list object.
                mCarBrandBeans.clear();
                mCarBrandBeans.addAll(carBrandBeans);

                // In AddFriendActivity1 mode, a "不限" entry is inserted at position 0 after
                // sorting, shifting the sorted brands down.
                if ("AddFriendActivity1".equals(getIntent().getAction())) {
                    CarBrandBean carBrandBean = new CarBrandBean();
                    carBrandBean.setName("不限");
                    mCarBrandBeans.add(0, carBrandBean);
                }
            }
            // The list was changed here, but the adapter only learns of it through this message,
            // which messageCallBack turns into notifyDataSetChanged.
            mCommonHandler.sendEmptyMessage(tag);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10006:
                mCarBrandAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAR_SERIES) {
            // Uses the same in-place intent as the "不限" branch: the brand comes from the fields,
            // series and type are copied from the series screen's result, and then this screen
            // closes too. A series screen that returns without RESULT_OK leaves this screen open
            // for another pick.
            Intent intent = getIntent();
            intent.putExtra(EXTRA_BRAND_ID, mBrandId);
            intent.putExtra(EXTRA_BRAND_NAME, mBrandName);
            intent.putExtra("seriesId", data.getStringExtra("seriesId"));
            intent.putExtra("seriesName", data.getStringExtra("seriesName"));
            intent.putExtra("typeId", data.getStringExtra("typeId"));
            intent.putExtra("typeName", data.getStringExtra("typeName"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
