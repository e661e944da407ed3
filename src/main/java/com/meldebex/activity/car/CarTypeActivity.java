/*
 * Lists the car models of the series passed in EXTRA_SERIES_ID, sorted by the first letter of each
 * name and indexed by a letter sidebar. The response for tag 10006 is parsed, letters are
 * assigned, the list is sorted and then copied into the list the adapter already holds. A handler
 * message then refreshes the adapter. Tapping a row writes its id and name into the launching
 * intent, returns RESULT_OK and finishes.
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
 * Function: 汽车型号
 */
public class CarTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, OkHttpWrapper.HttpResultCallBack {

    /**
     * These keys are shared with callers: the series id is read from the launching intent, and the
     * type id and name are written back on selection.
     */
    public static final String EXTRA_TYPE_ID ="typeId";
    public static final String EXTRA_SERIES_ID ="seriesId";
    public static final String EXTRA_TYPE_NAME ="typeName";
    private ListView lv_brand;
    private LetterSidebarView sidebar;
    private List<CarBrandBean> mCarBrandBeans = new ArrayList<>();
    /**
     * The adapter keeps a reference to mCarBrandBeans, so new data must go into that same list
     * with clear and addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private CommonIndexesAdapter<CarBrandBean> mCarBrandAdapter = new CommonIndexesAdapter<CarBrandBean>(
            BaseApplication.getContext(),mCarBrandBeans, R.layout.item_car_brand) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, CarBrandBean bean) {
            super.setViewData(position, viewHolder, bean);
            TextView tv_brand = viewHolder.getView(R.id.tv_brand);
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
        setTitle("汽车型号");
        lv_brand.setTextFilterEnabled(true);
        lv_brand.setAdapter(mCarBrandAdapter);
        lv_brand.setOnItemClickListener(this);
        sidebar.setListView(lv_brand);

        mCommonLoadDialog.show();
        // The response comes back to httpResultCallBack under tag 10006.
        HttpApi.getInstance().getCarBrand(this, getIntent().getStringExtra(EXTRA_SERIES_ID), "4");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so positions follow the sorted list, including the
        // leading "不限" entry when it is present. That entry is built with only a name set.
        CarBrandBean carBrandBean = (CarBrandBean) parent.getAdapter().getItem(position);
        String typeId = carBrandBean.getId();
        String typeName = carBrandBean.getName();

        // Reusing the launching intent returns the caller's own extras along with the chosen id
        // and name.
        Intent intent = getIntent();
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        intent.putExtra(EXTRA_TYPE_NAME, typeName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            if(tag==10006){
                List<CarBrandBean> carBrandBeans = GsonUtils.jsonToBeans(result, CarBrandBean.class);

                // 拼音排序
                for (int i = 0; i < carBrandBeans.size(); i++) {
                    CarBrandBean carBrandBean = carBrandBeans.get(i);
                    carBrandBean.setLetter(LetterUtils.getFirstLetter(carBrandBean.getName()));
                }
                LetterUtils.letterSort(carBrandBeans);

                mCarBrandBeans.clear();
                mCarBrandBeans.addAll(carBrandBeans);

                // For this action, a no-limit entry is inserted ahead of the sorted brands.
                if("AddFriendActivity1".equals(getIntent().getAction())){
                    CarBrandBean carBrandBean = new CarBrandBean();
                    carBrandBean.setName("不限");
                    mCarBrandBeans.add(0,carBrandBean);
                }
            }
            // A message is posted for every tag that checkResult accepts, but messageCallBack
            // reacts only to 10006.
            mCommonHandler.sendEmptyMessage(tag);
        }

    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what){
            case 10006:
                mCarBrandAdapter.notifyDataSetChanged();
                break;
        }
    }

}
