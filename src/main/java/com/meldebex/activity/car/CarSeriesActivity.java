/*
 * Lists the car series of the brand whose id arrives in EXTRA_BRAND_ID, sorted by first letter and
 * indexed by a letter sidebar. The list loads through HttpApi.getCarBrand; the reply comes back to
 * httpResultCallBack with tag 10006, and the handler calls messageCallBack to refresh the adapter.
 * Picking a series opens CarTypeActivity for a result, and this screen then returns the series and
 * the chosen type to its caller together. In AddFriendActivity1 mode, a 不限 row returns at once
 * with an empty type.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.meldebex.widget.LetterSidebarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车系列
 */
public class CarSeriesActivity extends BaseActivity implements AdapterView.OnItemClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Result extra keys; the type is returned under the literal keys "typeId" and "typeName".
     */
    public static final String EXTRA_BRAND_ID = "brandId";
    public static final String EXTRA_SERIES_ID = "seriesId";
    public static final String EXTRA_SERIES_NAME = "seriesName";
    private ListView lv_brand;
    private LetterSidebarView sidebar;
    private String mSeriesId;
    private String mSeriesName;

    /**
     * Request code that onActivityResult checks to recognise a CarTypeActivity reply.
     */
    private final int REQUEST_CAR_TYPE = 300;

    private List<CarBrandBean> mCarBrandBeans = new ArrayList<>();
    /**
     * The adapter is bound to mCarBrandBeans itself, so the list is refilled in place and then
     * notifyDataSetChanged is called instead of setting a new adapter.
     */
    private CommonIndexesAdapter<CarBrandBean> mCarBrandAdapter = new CommonIndexesAdapter<CarBrandBean>(BaseApplication.getContext(), mCarBrandBeans, R.layout.item_car_brand) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, CarBrandBean bean) {
            super.setViewData(position, viewHolder, bean);
            TextView tv_brand = (TextView) viewHolder.getView(R.id.tv_brand);
            tv_brand.setText(bean.getName());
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

        setTitle("汽车系列");
        lv_brand.setTextFilterEnabled(true);
        lv_brand.setAdapter(mCarBrandAdapter);
        lv_brand.setOnItemClickListener(this);
        // Links the letter sidebar to the list so a letter tap can jump to its section.
        sidebar.setListView(lv_brand);

        mCommonLoadDialog.show();
        // The reply is handled in httpResultCallBack under tag 10006.
        HttpApi.getInstance().getCarBrand(this, getIntent().getStringExtra(EXTRA_BRAND_ID), "3");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list's adapter. A 不限 row finishes at once with an empty
        // typeId; any other row goes on to the type screen.
        CarBrandBean carBrandBean = ((CarBrandBean) parent.getAdapter().getItem(position));
        mSeriesId = carBrandBean.getId();
        mSeriesName = carBrandBean.getName();
        if ("不限".equals(mSeriesName)) {
            Intent intent = getIntent();
            intent.putExtra(EXTRA_SERIES_ID, mSeriesId);
            intent.putExtra(EXTRA_SERIES_NAME, mSeriesName);
            intent.putExtra("typeId", "");
            intent.putExtra("typeName", "不限");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, CarTypeActivity.class);
            // Forwards the mode so CarTypeActivity behaves the same way for this flow.
            if ("AddFriendActivity1".equals(getIntent().getAction())) {
                intent.setAction("AddFriendActivity1");
            }
            intent.putExtra(EXTRA_SERIES_ID, mSeriesId);
            startActivityForResult(intent, REQUEST_CAR_TYPE);
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            switch (tag) {
                case 10006:
                    // Each entry gets its first letter from its name before sorting, so that both
                    // the sort and the sidebar work by letter.
                    List<CarBrandBean> carBrandBeans = GsonUtils.jsonToBeans(result, CarBrandBean.class);

                    for (int i = 0; i < carBrandBeans.size(); i++) {
                        CarBrandBean carBrandBean = carBrandBeans.get(i);
                        carBrandBean.setLetter(LetterUtils.getFirstLetter(carBrandBean.getName()));
                    }
                    LetterUtils.letterSort(carBrandBeans);

                    // Cleared and refilled in place so the adapter keeps the same list reference.
                    mCarBrandBeans.clear();
                    mCarBrandBeans.addAll(carBrandBeans);

                    // In AddFriendActivity1 mode a "不限" row is put in front of the sorted
                    // entries.
                    if ("AddFriendActivity1".equals(getIntent().getAction())) {
                        CarBrandBean carBrandBean = new CarBrandBean();
                        carBrandBean.setName("不限");
                        mCarBrandBeans.add(0, carBrandBean);
                    }

                    break;

                default:
                    break;
            }

            // Sent for every tag that passes checkResult, but messageCallBack acts only on 10006.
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

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Series and type are returned together on the incoming intent, and this screen finishes
        // as well, so the caller receives one combined answer.
        if (resultCode == RESULT_OK&&requestCode==REQUEST_CAR_TYPE) {
            Intent intent = getIntent();
            intent.putExtra(EXTRA_SERIES_ID, mSeriesId);
            intent.putExtra(EXTRA_SERIES_NAME, mSeriesName);
            intent.putExtra("typeId", data.getStringExtra("typeId"));
            intent.putExtra("typeName", data.getStringExtra("typeName"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
