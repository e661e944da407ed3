/*
 * Lists service points near the phone and starts navigation to a chosen one. A location pass runs
 * first through LocationUtil; search then reads the stored latitude and longitude from SPAccounts
 * and picks a source from the "search" extra. Two keywords query the app's server lists, and any
 * other keyword runs a Baidu nearby POI search. The POI path builds JSONObjects with name, address
 * and optional lat/lon, and both paths post their list under tag 30037, so a single
 * messageCallBack branch fills the list. Only entries with coordinates open
 * NavigationServiceActivity, and any PoiSearch created is destroyed in onDestroy.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.LocationBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.LocationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近服务：救援/汽修、汽车美容查服务器（30037），其余关键字用百度周边检索；点击一项导航过去
 */
public class NearStoreActivity extends BaseActivity implements AdapterView.OnItemClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * One list for both result sources. Rows read "name", "address" and "telephone", and taps need
     * "lat" and "lon".
     */
    private List<JSONObject> mStores = new ArrayList<>();
    private CommonAdapter<JSONObject> mAdapter = new CommonAdapter<JSONObject>(BaseApplication.getContext(), mStores, R.layout.s_item_text) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, JSONObject item) {
            ((TextView) viewHolder.getView(R.id.tv_item_title)).setText(item.optString("name"));
            ((TextView) viewHolder.getView(R.id.tv_item_sub)).setText(item.optString("address") + " " + item.optString("telephone"));
        }
    };
    private TextView tv_empty;
    private PoiSearch mPoiSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_list);
        setTitle(getIntent().getStringExtra("title"));
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnItemClickListener(this);

        mCommonLoadDialog.show();
        // 先定位（结果存入SPAccounts），再按手机位置查询附近
        LocationUtil.getInstance(this).setLocationListener(new LocationUtil.OnLocationListener() {
            @Override
            public void onLocationResult(LocationBean locationResult) {
                // The location argument is ignored; search reads the coordinates from SPAccounts
                // instead.
                search(getIntent().getStringExtra("search"));
            }
        });
        // The listener is registered before locating starts, so the result is delivered to it.
        LocationUtil.getInstance(this).startLocation(false);
    }

    private void search(String search) {
        // Missing or unparsable stored values become 0 through parse, so the search is then
        // centred on latitude 0, longitude 0.
        double lat = parse(SPAccounts.getString("locationLat", "")), lon = parse(SPAccounts.getString("locationLon", ""));
        if ("附近汽修".equals(search)) {
            // These server calls take longitude before latitude, the reverse order of LatLng.
            HttpApi.getInstance().InquiryJiuyuanList(lon, lat, this);
        } else if ("汽车美容".equals(search)) {
            HttpApi.getInstance().InquiryMeirongList(lon, lat, this);
        } else {
            // The PoiSearch is kept in a field so onDestroy can release it.
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(mPoiListener);
            // Nearby search for the intent's keyword around the stored position, with a radius of
            // 5000 meters as the Baidu SDK measures it.
            mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(search).location(new LatLng(lat, lon)).radius(5000));
        }
    }

    /**
     * Returns 0 instead of throwing for empty or non-numeric text, e.g. "" gives 0 and "31.2"
     * gives 31.2.
     */
    private double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private OnGetPoiSearchResultListener mPoiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            List<JSONObject> list = new ArrayList<>();
            // An error, a null result or a missing POI list posts an empty list, which shows the
            // empty text.
            if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult.getAllPoi() != null) {
                for (PoiInfo info : poiResult.getAllPoi()) {
                    try {
                        JSONObject o = new JSONObject().put("name", info.name).put("address", info.address);
                        // POIs without a location are still listed but get no lat/lon, so tapping
                        // them does nothing.
                        if (info.location != null) {
                            o.put("lat", info.location.latitude).put("lon", info.location.longitude);
                        }
                        list.add(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Posted under the same tag as the server reply so messageCallBack handles both
            // sources the same way.
            mCommonHandler.obtainMessage(30037, list).sendToTarget();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // The server reply keeps its stores under "obj". If parsing fails, whatever was collected
        // is still posted, usually an empty list.
        if (checkResult(tag, result) && tag == 30037) {
            List<JSONObject> list = new ArrayList<>();
            try {
                JSONArray array = new JSONObject(result).optJSONArray("obj");
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(array.optJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCommonHandler.obtainMessage(tag, list).sendToTarget();
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 30037) {
            mStores.clear();
            mStores.addAll((List<JSONObject>) msg.obj);
            mAdapter.notifyDataSetChanged();
            // The empty text is shown whenever the list ends up empty.
            tv_empty.setVisibility(mStores.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject store = mStores.get(position);
        // Entries without both coordinates are ignored on tap.
        if (store.has("lat") && store.has("lon")) {
            startActivity(new Intent(this, NavigationServiceActivity.class).putExtra(NavigationServiceActivity.EXTRA_END_LATLNG,
                    new LatLng(store.optDouble("lat"), store.optDouble("lon"))));
        }
    }

    @Override
    protected void onDestroy() {
        // Stays null when one of the server lists was used, because no PoiSearch is created on
        // that path.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }
}
