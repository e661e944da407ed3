/*
 * Lets the user pick a driving destination and hands its coordinates to NavigationServiceActivity.
 * A destination can come from four sources: a typed keyword searched with Baidu PoiSearch, a voice
 * screen that returns a PoiResult, a PoiResult passed in the launching intent, or the home and
 * company entries saved in SPAccounts. Search callbacks are posted through mCommonHandler with
 * TAG_POI and drawn by showPoiResult, which refills mPoiInfos, the list the adapter draws.
 * Long-pressing home or company opens CommonAddressActivity. onResume rereads the saved addresses
 * so edits show on return.
 */
package com.meldebex.activity.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.meldebex.activity.car.NavigationServiceActivity;
import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航：搜索目的地（文字/语音），回家、去公司，选中后进入 NavigationServiceActivity 导航
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    /**
     * Intent key under which a caller may pass an already searched PoiResult; onCreate shows it at
     * once without a new search.
     */
    public static final String EXTRA_DATA = "data";
    /**
     * Request code for the voice screen, matched in onActivityResult.
     */
    private final int REQUEST_VOICE = 100;
    /**
     * Message code that carries a PoiResult from the search listener to messageCallBack.
     */
    private final int TAG_POI = 1;
    private EditText et_search;
    private TextView tv_home, tv_company;
    private PoiSearch mPoiSearch;
    /**
     * Backing list for mAdapter; it is cleared and refilled in place so the adapter keeps drawing
     * the same list object.
     */
    private List<PoiInfo> mPoiInfos = new ArrayList<>();
    /**
     * Each row shows the POI name as title and its address as subtitle; row position equals the
     * index onItemClick reads.
     */
    private CommonAdapter<PoiInfo> mAdapter = new CommonAdapter<PoiInfo>(BaseApplication.getContext(), mPoiInfos, R.layout.s_item_text) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, PoiInfo item) {
            ((TextView) viewHolder.getView(R.id.tv_item_title)).setText(item.name);
            ((TextView) viewHolder.getView(R.id.tv_item_sub)).setText(item.address);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_navigation);
        setTitle("导航");
        et_search = (EditText) findViewById(R.id.et_search);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_company = (TextView) findViewById(R.id.tv_company);
        ListView lv_poi = (ListView) findViewById(R.id.lv_poi);
        lv_poi.setAdapter(mAdapter);
        lv_poi.setOnItemClickListener(this);
        et_search.setOnEditorActionListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_voice).setOnClickListener(this);
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_company).setOnClickListener(this);
        //长按重新设置常用地址
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Type 1 means home and 2 means company, the same codes onClick passes when no
                // address is saved yet; returning true stops the long press from also firing a
                // click.
                setAddress(v.getId() == R.id.ll_home ? 1 : 2);
                return true;
            }
        };
        findViewById(R.id.ll_home).setOnLongClickListener(longClick);
        findViewById(R.id.ll_company).setOnLongClickListener(longClick);

        // Created with its listener before any search can run; onDestroy releases it.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(mPoiListener);
        //语音助手已检索到的结果
        PoiResult poiResult = getIntent().getParcelableExtra(EXTRA_DATA);
        // A null extra leaves the list empty until the user searches.
        if (poiResult != null) {
            showPoiResult(poiResult);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so an address saved in
        // CommonAddressActivity appears when the user comes back.
        String home = SPAccounts.getString(SPAccounts.KEY_HOME_ADDR, "");
        String company = SPAccounts.getString(SPAccounts.KEY_COMPANY_ADDR, "");
        // An empty saved address shows a prompt in place of the address text.
        tv_home.setText(VerifyUtils.isNull(home) ? "点击设置家的地址" : home);
        tv_company.setText(VerifyUtils.isNull(company) ? "点击设置公司地址" : company);
    }

    private void setAddress(int type) {
        startActivity(new Intent(this, CommonAddressActivity.class).putExtra(CommonAddressActivity.EXTRA_TYPE, type));
    }

    private void navigate(LatLng latLng) {
        startActivity(new Intent(this, NavigationServiceActivity.class).putExtra(NavigationServiceActivity.EXTRA_END_LATLNG, latLng));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                search();
                break;
            case R.id.iv_voice:
                startActivityForResult(new Intent(this, NavVoiceDistinguishActivity.class), REQUEST_VOICE);
                break;
            case R.id.ll_home:
                // With no saved address a tap opens the setup screen; otherwise it navigates
                // straight to the stored coordinates.
                if (VerifyUtils.isNull(SPAccounts.getString(SPAccounts.KEY_HOME_ADDR, ""))) {
                    setAddress(1);
                } else {
                    // Coordinates are stored as floats, and a missing key falls back to 0.
                    navigate(new LatLng(SPAccounts.getFloat(SPAccounts.KEY_HOME_LAT, 0), SPAccounts.getFloat(SPAccounts.KEY_HOME_LON, 0)));
                }
                break;
            case R.id.ll_company:
                if (VerifyUtils.isNull(SPAccounts.getString(SPAccounts.KEY_COMPANY_ADDR, ""))) {
                    setAddress(2);
                } else {
                    navigate(new LatLng(SPAccounts.getFloat(SPAccounts.KEY_COMPANY_LAT, 0), SPAccounts.getFloat(SPAccounts.KEY_COMPANY_LON, 0)));
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action, not only the search key, runs a search, and returning true consumes
        // the event.
        search();
        return true;
    }

    private void search() {
        String key = et_search.getText().toString().trim();
        // A blank or whitespace-only keyword only shows a toast, and no request is sent.
        if (VerifyUtils.isNull(key)) {
            CommonToast.show("请输入目的地");
            return;
        }
        // The result arrives later through mPoiListener.
        mCommonLoadDialog.show();
        mPoiSearch.searchInCity(new PoiCitySearchOption().city("").keyword(key));
    }

    private OnGetPoiSearchResultListener mPoiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Posted to mCommonHandler so the list is changed in messageCallBack, not directly
            // inside the SDK callback.
            mCommonHandler.obtainMessage(TAG_POI, poiResult).sendToTarget();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    private void showPoiResult(PoiResult poiResult) {
        mPoiInfos.clear();
        // Three cases leave the list empty and show a "no results" toast: a null result, any error
        // code, or a null POI list. Clearing first means a failed search also wipes the previous
        // results.
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult.getAllPoi() != null) {
            mPoiInfos.addAll(poiResult.getAllPoi());
        } else {
            CommonToast.show("未搜索到结果");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == TAG_POI) {
            showPoiResult((PoiResult) msg.obj);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mPoiInfos directly, the same list the adapter draws.
        navigate(mPoiInfos.get(position).location);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled voice input or a missing intent is ignored, and the current list stays as it
        // is.
        if (requestCode == REQUEST_VOICE && resultCode == RESULT_OK && data != null) {
            // NavVoiceDistinguishActivity 的结果键带一个尾随空格
            showPoiResult((PoiResult) data.getParcelableExtra("data "));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the PoiSearch created in onCreate before the base teardown runs.
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
