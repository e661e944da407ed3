/*
 * Lets the user pick a province from a server list sorted by first letter, with a letter sidebar,
 * then hands off to CityActivity for the next levels. The chosen province's id and name are kept
 * in fields while CityActivity runs. When it returns OK, they are added to its extras and the
 * combined result goes back to this screen's caller. The level extra from the caller is forwarded
 * unchanged and defaults to 2.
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

/**
 * 选择省份，再到 CityActivity（按 level 继续到 AreaActivity），把省市区一起返回给调用者
 */
public class ProvinceActivity extends BaseActivity implements AdapterView.OnItemClickListener, OkHttpWrapper.HttpResultCallBack {
    private final int REQUEST_CITY = 100;
    private List<ProvincBean> mProvincBeans = new ArrayList<>();
    /**
     * Set on tap and read in onActivityResult. They must be fields because the city result arrives
     * after the click handler has returned.
     */
    private String mProvinceId, mProvinceName;
    private CommonIndexesAdapter<ProvincBean> mProvincAdapter = new CommonIndexesAdapter<ProvincBean>(BaseApplication.getContext(),
            mProvincBeans, R.layout.item_province) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, ProvincBean bean) {
            // The indexed adapter's own row setup runs first, then the province name is set.
            super.setViewData(position, viewHolder, bean);
            TextView tv_province = viewHolder.getView(R.id.tv_province);
            tv_province.setText(bean.getName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_province);
        setTitle("选择省份");
        ListView lv_province = (ListView) findViewById(R.id.lv_province);
        lv_province.setAdapter(mProvincAdapter);
        lv_province.setOnItemClickListener(this);
        ((LetterSidebarView) findViewById(R.id.sidebar)).setListView(lv_province);
        mCommonLoadDialog.show();
        HttpApi.getInstance().getProvince(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list's adapter at the tapped position.
        ProvincBean provincBean = (ProvincBean) parent.getAdapter().getItem(position);
        mProvinceId = provincBean.getId();
        mProvinceName = provincBean.getName();
        // The level defaults to 2 when the caller gave none.
        startActivityForResult(new Intent(this, CityActivity.class)
                .putExtra(CityActivity.EXTRA_PROVICE_ID, mProvinceId)
                .putExtra(CityActivity.EXTRA_PROVICE_NAME, mProvinceName)
                .putExtra(CityActivity.EXTRA_LEVE, getIntent().getIntExtra(CityActivity.EXTRA_LEVE, 2)), REQUEST_CITY);
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result) && tag == 10033) {
            // Each province gets the first letter of its name before letterSort orders the list.
            // This is done before posting, so the handler receives a list that is already sorted.
            List<ProvincBean> provincBeens = ProvincBean.jsonToProvincBeans(result);
            for (ProvincBean provincBean : provincBeens) {
                provincBean.setLetter(LetterUtils.getFirstLetter(provincBean.getName()));
            }
            LetterUtils.letterSort(provincBeens);
            mCommonHandler.obtainMessage(tag, provincBeens).sendToTarget();
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 10033) {
            mProvincBeans.clear();
            mProvincBeans.addAll((List<ProvincBean>) msg.obj);
            mProvincAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK && data != null) {
            // The caller's own intent is reused and the city screen's extras are merged into it.
            // The province id and name are written last, so they replace any extras of the same
            // name from the city result.
            Intent intent = getIntent().putExtras(data);
            intent.putExtra(CityActivity.EXTRA_PROVICE_ID, mProvinceId);
            intent.putExtra(CityActivity.EXTRA_PROVICE_NAME, mProvinceName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
