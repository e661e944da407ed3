/*
 * Shows the areas of one city as a letter-indexed list and returns the one the user picks. The
 * caller supplies the city's id and name as extras: the name becomes the title and the id goes
 * with the area request (tag 10035). The reply is parsed, each entry gets the first letter of its
 * name, and the list is sorted and copied into the adapter's list; messageCallBack then refreshes
 * the view. A tap writes the area id and name into the starting intent and finishes with
 * RESULT_OK.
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
import com.meldebex.bean.ProvincBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.LetterUtils;
import com.meldebex.widget.LetterSidebarView;

import java.util.ArrayList;
import java.util.List;

public class AreaActivity extends BaseActivity implements AdapterView.OnItemClickListener, OkHttpWrapper
        .HttpResultCallBack {

    /**
     * Extra keys. The two city keys are read from the incoming intent, and the two area keys are
     * written into the result.
     */
    public static final String EXTRA_CITY_NAME = "cityName";
    public static final String EXTRA_CITY_ID = "cityId";
    public static final String EXTRA_AREA_ID = "areaId";
    public static final String EXTRA_AREA_NAME = "areaName";
    private ListView lv_province;
    private LetterSidebarView mSidebar;
    private List<ProvincBean> mProvincBeans = new ArrayList<>();
    private CommonIndexesAdapter<ProvincBean> mProvincAdapter = new CommonIndexesAdapter<ProvincBean>
            (BaseApplication.getContext(), mProvincBeans, R.layout.item_province) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, ProvincBean bean) {
            super.setViewData(position, viewHolder, bean);
            TextView tv_province = (TextView) viewHolder.getView(R.id.tv_province);
            tv_province.setText(bean.getName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        init();
    }

    private void init() {
        lv_province = (ListView) findViewById(R.id.lv_province);
        mSidebar = (LetterSidebarView) findViewById(R.id.sidebar);
        setTitle(getIntent().getStringExtra(EXTRA_CITY_NAME));
        lv_province.setTextFilterEnabled(true);
        lv_province.setAdapter(mProvincAdapter);
        lv_province.setOnItemClickListener(this);
        mSidebar.setListView(lv_province);
        mCommonLoadDialog.show();
        HttpApi.getInstance().getArea(this, getIntent().getStringExtra(EXTRA_CITY_ID));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProvincBean provincBean = (ProvincBean) parent.getAdapter().getItem(position);
        // Because the starting intent is reused, the result still carries the city name and id
        // alongside the new area extras.
        Intent intent = getIntent();
        intent.putExtra(EXTRA_AREA_ID, provincBean.getId());
        intent.putExtra(EXTRA_AREA_NAME, provincBean.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void httpResultCallBack(int tag, String result, int pos) {
        // The reply is parsed without a checkResult call. An empty list leaves the current entries
        // and skips the refresh.
        if (tag == 10035) {
            List<ProvincBean> provincBeens = ProvincBean.jsonToProvincBeans(result);
            if (!provincBeens.isEmpty()) {
                for (int i = 0; i < provincBeens.size(); i++) {
                    ProvincBean provincBean = provincBeens.get(i);
                    provincBean.setLetter(LetterUtils.getFirstLetter(provincBean.getName()));
                }
                // The sort runs only after every entry has its letter set.
                LetterUtils.letterSort(provincBeens);
                // The adapter's list is refilled only after sorting, and in place, so the adapter
                // is never handed an unsorted list.
                mProvincBeans.clear();
                mProvincBeans.addAll(provincBeens);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10035:
                mProvincAdapter.notifyDataSetChanged();
                break;
        }
    }

}
