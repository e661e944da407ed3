/*
 * Lists the cities of the province given in the launching intent, sorted by first letter and
 * indexed by a letter sidebar. Selecting a city either returns it at once or first opens
 * AreaActivity, depending on EXTRA_LEVE. mCityId and mCityName keep the chosen city while
 * AreaActivity is open, so onActivityResult can return the city together with the area. The result
 * always goes back in the launching intent, so the caller's province extras come back unchanged.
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

public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener, OkHttpWrapper.HttpResultCallBack {

    public static final String EXTRA_AREA_ID = "areaId";
    public static final String EXTRA_AREA_NAME = "areaName";

    public static final String EXTRA_PROVICE_ID ="provinceId";
    public static final String EXTRA_CITY_ID ="cityId";

    public static final String EXTRA_PROVICE_NAME ="provinceName";
    public static final String EXTRA_CITY_NAME ="cityName";

    /**
     * The level decides how deep the picker goes. When the extra is missing, it counts as 2.
     */
    public static final String EXTRA_LEVE ="level";

    /**
     * Only results that carry this request code and RESULT_OK are forwarded; any other result
     * leaves this screen open.
     */
    private final int REQUEST_AREA=100;


    private ListView lv_province;
    private LetterSidebarView mSidebar;
    private List<ProvincBean> mProvincBeans = new ArrayList<>();
    /**
     * Set on each tap and read again in onActivityResult, after the area screen has closed.
     */
    private String mCityId;
    private String mCityName;
    /**
     * The adapter holds mProvincBeans itself, so updates must change that list in place.
     */
    private CommonIndexesAdapter<ProvincBean> mProvincAdapter = new CommonIndexesAdapter<ProvincBean>(BaseApplication.getContext(),
            mProvincBeans, R.layout.item_province) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, ProvincBean bean) {
            super.setViewData(position, viewHolder, bean);
            TextView tv_province = viewHolder.getView(R.id.tv_province);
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
        setTitle(getIntent().getStringExtra(EXTRA_PROVICE_NAME));
        lv_province.setTextFilterEnabled(true);
        lv_province.setAdapter(mProvincAdapter);
        lv_province.setOnItemClickListener(this);
        mSidebar.setListView(lv_province);
        mCommonLoadDialog.show();
        HttpApi.getInstance().getCity(this, getIntent().getStringExtra(EXTRA_PROVICE_ID));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProvincBean provincBean = (ProvincBean) parent.getAdapter().getItem(position);
        mCityId = provincBean.getId();
        mCityName = provincBean.getName();

        // Any level above 1 goes on to area selection. For example, level 1 returns the city right
        // away, while level 2 or a missing extra opens AreaActivity.
        if(getIntent().getIntExtra(EXTRA_LEVE, 2)>1){
            Intent intent = new Intent(this,AreaActivity.class);
            intent.putExtra(EXTRA_CITY_ID, mCityId);
            intent.putExtra(EXTRA_CITY_NAME, mCityName);
            startActivityForResult(intent,REQUEST_AREA);
        }else {
            // Writing into the launching intent keeps the province extras the caller passed in.
            Intent intent = getIntent();
            intent.putExtra(EXTRA_CITY_ID, mCityId);
            intent.putExtra(EXTRA_CITY_NAME, mCityName);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // The response is used as soon as its tag matches, without a checkResult call. An empty
        // parsed list leaves the current list as it is and posts no message.
        if (tag == 10034) {
            List<ProvincBean> provincBeens = ProvincBean.jsonToProvincBeans(result);
            if (!provincBeens.isEmpty()) {
                // 拼音排序
                for (int i = 0; i < provincBeens.size(); i++) {
                    ProvincBean provincBean = provincBeens.get(i);
                    provincBean.setLetter(LetterUtils.getFirstLetter(provincBean.getName()));
                }
                LetterUtils.letterSort(provincBeens);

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
            case 10034:
                mProvincAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If AreaActivity is cancelled, this screen stays open so that another city can be chosen.
        // data is read only inside this success branch.
        if(resultCode == RESULT_OK && requestCode==REQUEST_AREA){
            // The result combines the city held in the fields with the area id and name taken from
            // AreaActivity's result.
            Intent intent = getIntent();
            intent.putExtra(EXTRA_CITY_ID, mCityId);
            intent.putExtra(EXTRA_CITY_NAME, mCityName);
            intent.putExtra(EXTRA_AREA_ID,data.getStringExtra(EXTRA_AREA_ID));
            intent.putExtra(EXTRA_AREA_NAME,data.getStringExtra(EXTRA_AREA_NAME));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
