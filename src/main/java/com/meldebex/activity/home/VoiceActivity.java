/*
 * Runs a chat-style assistant screen where typed or spoken car commands are matched by keyword and
 * answered with a reply bubble, spoken feedback and often a jump to another screen. Typed input
 * arrives through the text field's editor action and spoken input through the voice popup's
 * callback, and both end in inputContent. That method appends a user entry and a reply entry to
 * the in-memory list and to VoiceBeanUtils' store in step, then refreshes the adapter. The four
 * shortcut buttons write the same kind of pair directly in onClick. A 导航到 request instead starts a
 * one-shot location fix; its listener runs a nearby POI search, and the search listener writes the
 * pair and opens navigation.
 */
package com.meldebex.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bumptech.glide.Glide;
import com.meldebex.activity.car.CarCheckActivity;
import com.meldebex.activity.car.CarDynamicActivity;
import com.meldebex.activity.car.DriveInfoActivity;
import com.meldebex.activity.car.InsuranceInfoActivity;
import com.meldebex.activity.car.MaintainManualActivity;
import com.meldebex.activity.car.TravelInfoActivity;
import com.meldebex.activity.main.WebActivity;
import com.meldebex.activity.my.MsgCenterActivity;
import com.meldebex.activity.navigation.NavigationActivity;
import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.VoiceBean;
import com.meldebex.main.R;
import com.meldebex.manager.ActivityManager;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sqlite.VoiceBeanUtils;
import com.meldebex.utils.TTSUtil;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.PopupCarControl;
import com.meldebex.widget.PopupVoice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles clicks for its own views and for the icons inside list rows through one onClick that
 * dispatches on view id, and handles the keyboard's editor action for the input field.
 */
public class VoiceActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private TextView tv_rightMenu;
    private ListView lv_content;
    private EditText et_content;
    private ImageView iv_voice_left_menu;
    private ImageView iv_voice_right_menu;
    private String[] mStrings,mPoseTitles;
    /**
     * Loaded once when the activity is constructed. Every later change appends to or clears this
     * list and makes the same change through VoiceBeanUtils, so the history on screen and the
     * stored history stay aligned.
     */
    private List<VoiceBean> mVoiceBeens = VoiceBeanUtils.get();
    private PopupCarControl mPopupCarControl;
    private PopupVoice mPopupVoice;
    /**
     * Starts true and is cleared the first time the window gains focus, so the voice popup opens
     * automatically only once per activity instance.
     */
    private boolean mIsOnce = true;
    private PoiSearch mPoiSearch;
    private LocationClient mLocationClient;
    /**
     * Holds the text of a pending 导航到 request between inputContent and the two asynchronous
     * callbacks, which read it to build the search keyword and the user's bubble.
     */
    private String mContent;
    /**
     * Rows are drawn by the entry's id: 1 is the user's line on the right with the account header
     * image, and 2 is the assistant's reply on the left with the car logo. No case handles any
     * other id, so such a row gets no content set.
     */
    private CommonAdapter<VoiceBean> mAdapter = new CommonAdapter<VoiceBean>(BaseApplication.getContext(), mVoiceBeens, R.layout.item_voice) {
        @Override
        public void setViewData(final int position, CommonViewHolder viewHolder, VoiceBean bean) {
            // Both icons send clicks to the activity's onClick, which dispatches only by view id,
            // so a tap opens the same screen whichever row it came from.
            viewHolder.getView(R.id.iv_voice_trajectory).setOnClickListener(VoiceActivity.this);
            viewHolder.getView(R.id.iv_voice_position).setOnClickListener(VoiceActivity.this);
            switch (bean.getId()) {
                case 1:
                    viewHolder.getView(R.id.ll_left).setVisibility(View.GONE);
                    viewHolder.getView(R.id.ll_right).setVisibility(View.VISIBLE);
                    TextView tv_content_right = viewHolder.getView(R.id.tv_content_right);
                    ImageView iv_header_right = viewHolder.getView(R.id.iv_header_right);
                    tv_content_right.setText(bean.getContent());
                    // The avatar URL is the stored header path appended to a fixed base address,
                    // and Glide loads it into the row asynchronously.
                    Glide.with(VoiceActivity.this)
                            .load("https://app.example/android/" + SPAccounts.getString("header", null))
                            .into(iv_header_right);
                    break;
                case 2:
                    viewHolder.getView(R.id.ll_left).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.ll_right).setVisibility(View.GONE);
                    TextView tv_content_left = viewHolder.getView(R.id.tv_content_left);
                    ImageView iv_header_left = viewHolder.getView(R.id.iv_header_left);
                    tv_content_left.setText(bean.getContent());
                    Glide.with(VoiceActivity.this)
                            .load("https://app.example/android" + SPAccounts.getString("carLogo", null))
                            .into(iv_header_left);
                    // On replies, type 1 shows only the position icon and type 2 only the
                    // trajectory icon, while any other type hides both. Visibility is set in every
                    // branch so a row view that is reused never keeps a stale icon.
                    if (bean.getType() == 1) {
                        viewHolder.getView(R.id.iv_voice_trajectory).setVisibility(View.GONE);
                        viewHolder.getView(R.id.iv_voice_position).setVisibility(View.VISIBLE);
                    } else if (bean.getType() == 2) {
                        viewHolder.getView(R.id.iv_voice_trajectory).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.iv_voice_position).setVisibility(View.GONE);
                    } else {
                        viewHolder.getView(R.id.iv_voice_trajectory).setVisibility(View.GONE);
                        viewHolder.getView(R.id.iv_voice_position).setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Takes the recognised text from the voice popup and passes it to the same keyword dispatcher
     * as typed input.
     */
    private PopupVoice.ResultCallBack mResultCallBack = new PopupVoice.ResultCallBack() {
        @Override
        public void resultCallBack(String result) {
            inputContent(result);
        }
    };
    /**
     * Receives the location fix requested by the 导航到 branch of inputContent and turns it into a
     * nearby POI search centred on that fix.
     */
    private BDLocationListener mBdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The client is stopped on the first fix, so each start yields one search; the next
            // 导航到 request calls start again.
            mCommonLoadDialog.dismiss();
            mLocationClient.stop();
            LatLng startLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            String search;
            // Takes the text after the first "导航到", wherever it sits: "请导航到天安门"
            // gives "天安门". If the text contains an ideographic full stop anywhere, the last
            // character is dropped as well, so "导航到天安门。" also gives "天安门". Text shorter than three
            // characters would throw here, but only text containing "导航到" reaches this point.
            if(mContent.indexOf("\u3002") != -1){
                search =mContent.substring(mContent.indexOf("导航到") + 3,mContent.length()-1);
            }else{
                search =mContent.substring(mContent.indexOf("导航到") + 3);
            }
            // Searches for the extracted place name within a radius of 1000000 around the current
            // position; the result arrives in mOnGetPoiSearchResultListener.
            mPoiSearch.searchNearby(new PoiNearbySearchOption()
                    .keyword(search)
                    .radius(1000000)
                    .location(startLatLng));
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };
    /**
     * Finishes a 导航到 request. The user's text and the reply are added only here, so the user's
     * line appears when the search returns rather than when it was entered.
     */
    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            mCommonLoadDialog.dismiss();
            //true表示搜索成功，跳转到导航地图
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                final String terminalContent = "已为您找到要去的地方！";
                VoiceBean voiceBeanRight = new VoiceBean();
                voiceBeanRight.setId(1);
                voiceBeanRight.setContent(mContent);
                mVoiceBeens.add(voiceBeanRight);
                VoiceBeanUtils.add(voiceBeanRight);
                VoiceBean voiceBeanLeft = new VoiceBean();
                voiceBeanLeft.setId(2);
                voiceBeanLeft.setContent(terminalContent);
                mVoiceBeens.add(voiceBeanLeft);
                VoiceBeanUtils.add(voiceBeanLeft);
                mAdapter.notifyDataSetChanged();
                // Called after the adapter is told the list grew, to bring the newest pair into
                // view.
                lv_content.setSelection(mAdapter.getCount());
                TTSUtil.getInstance(VoiceActivity.this).play(terminalContent);
                // The whole PoiResult goes to NavigationActivity as an intent extra, so the map
                // screen receives the found places rather than just a keyword.
                startActivity(new Intent(VoiceActivity.this, NavigationActivity.class)
                        .putExtra(NavigationActivity.EXTRA_DATA, poiResult));
            } else {
                final String terminalContent = "没有找到您要去的地方！";
                VoiceBean voiceBeanRight = new VoiceBean();
                voiceBeanRight.setId(1);
                voiceBeanRight.setContent(mContent);
                mVoiceBeens.add(voiceBeanRight);
                VoiceBeanUtils.add(voiceBeanRight);
                VoiceBean voiceBeanLeft = new VoiceBean();
                voiceBeanLeft.setId(2);
                voiceBeanLeft.setContent(terminalContent);
                mVoiceBeens.add(voiceBeanLeft);
                VoiceBeanUtils.add(voiceBeanLeft);
                mAdapter.notifyDataSetChanged();
                lv_content.setSelection(mAdapter.getCount());
                TTSUtil.getInstance(VoiceActivity.this).play(terminalContent);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Wires views, popups, the location client and the POI search. The popup is not shown here but
     * in onWindowFocusChanged, once the window can host it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        // The title shows the stored car number, with null as the fallback when nothing is stored.
        setTitle(SPAccounts.getString("carNum", null));
        tv_rightMenu = (TextView) findViewById(R.id.tv_rightMenu);
        tv_rightMenu.setText("清除");
        tv_rightMenu.setVisibility(View.VISIBLE);
        tv_rightMenu.setOnClickListener(this);
        lv_content = (ListView) findViewById(R.id.lv_content);
        lv_content.setAdapter(mAdapter);
        // Starts at the bottom so the most recent stored history is visible on entry.
        lv_content.setSelection(mAdapter.getCount());
        iv_voice_left_menu = (ImageView) findViewById(R.id.iv_voice_left_menu);
        iv_voice_right_menu = (ImageView) findViewById(R.id.iv_voice_right_menu);
        et_content = (EditText) findViewById(R.id.et_content);
        mPopupCarControl = new PopupCarControl(this);
        mPopupVoice = new PopupVoice(this);
        mPoiSearch = PoiSearch.newInstance();//poi搜索类
        mLocationClient = new LocationClient(getApplicationContext());

        iv_voice_left_menu.setOnClickListener(this);
        iv_voice_right_menu.setOnClickListener(this);
        findViewById(R.id.tv_voice_0).setOnClickListener(this);
        findViewById(R.id.tv_voice_1).setOnClickListener(this);
        findViewById(R.id.tv_voice_2).setOnClickListener(this);
        findViewById(R.id.tv_voice_3).setOnClickListener(this);
        // Registers both input sources, the editor action for typed text and the popup callback
        // for recognised speech; both reach inputContent.
        et_content.setOnEditorActionListener(this);
        mPopupVoice.setResultCallBack(mResultCallBack);
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        // Requests bd09ll coordinates; the location listener builds the search centre from these
        // values without conversion.
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // The listener is registered here, but the client is only started by a 导航到 request, so no
        // location is taken when the screen opens.
        mLocationClient.registerLocationListener(mBdLocationListener);
        mLocationClient.setLocOption(option);
        // Requires the launching intent to carry extras, because getExtras() returns null when
        // there are none and this call would then throw.
        mPoseTitles = getIntent().getExtras().getStringArray("pose_title");

    }

    /**
     * A PopupWindow cannot be anchored with showAtLocation until the activity window is attached,
     * which is not yet the case in onCreate. Gaining focus is the first point where the window is
     * ready.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mIsOnce) {
            mPopupVoice.showAtLocation(tv_rightMenu, Gravity.CENTER, 0, 0);
            mIsOnce = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener and stops the client before destroying the search, so a late
        // location callback cannot start a search on a destroyed PoiSearch.
        mLocationClient.unRegisterLocationListener(mBdLocationListener);
        mLocationClient.stop();
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_voice_left_menu:
                // Toggles the shortcut menu and swaps the icon between the menu image and the
                // keyboard image to match its state.
                if (findViewById(R.id.ll_menu).getVisibility() == View.GONE) {
                    findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
                    iv_voice_left_menu.setImageResource(R.mipmap.ic_voice_keyboard);
                } else {
                    findViewById(R.id.ll_menu).setVisibility(View.GONE);
                    iv_voice_left_menu.setImageResource(R.mipmap.ic_voice_left_menu);
                }
                break;
            case R.id.iv_voice_right_menu:
                /**隐藏键盘**/
                View inputView = getCurrentFocus();
                if (inputView != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS. The keyboard is closed
                    // before the voice popup is shown over the screen.
                    inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 2);
                }

                ActivityManager.getInstance().removeAtivity(this);
                mPopupVoice.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            // Shortcut for car position: writes the same pair that inputContent writes for 位置. The
            // reply has type 1 so its row shows the position icon, and no screen opens until that
            // icon is tapped.
            case R.id.tv_voice_0:
                final String terminalContent0 = "已为您找到车辆的位置，请点击查看。";
                VoiceBean voiceBeanLeft0 = new VoiceBean();
                voiceBeanLeft0.setId(1);
                voiceBeanLeft0.setContent("车位置");
                mVoiceBeens.add(voiceBeanLeft0);
                VoiceBeanUtils.add(voiceBeanLeft0);
                VoiceBean voiceBeanRight0 = new VoiceBean();
                voiceBeanRight0.setId(2);
                voiceBeanRight0.setType(1);
                voiceBeanRight0.setContent(terminalContent0);
                mVoiceBeens.add(voiceBeanRight0);
                VoiceBeanUtils.add(voiceBeanRight0);
                mAdapter.notifyDataSetChanged();
                lv_content.setSelection(mAdapter.getCount());
                TTSUtil.getInstance(this).play(terminalContent0);
                break;
            // Same pattern for the history trajectory, with type 2 so the reply row shows the
            // trajectory icon.
            case R.id.tv_voice_1:
                final String terminalContent1 = "这是您的历史轨迹，请点击查看。";
                VoiceBean voiceBeanLeft1 = new VoiceBean();
                voiceBeanLeft1.setId(1);
                voiceBeanLeft1.setContent("历史轨迹");
                mVoiceBeens.add(voiceBeanLeft1);
                VoiceBeanUtils.add(voiceBeanLeft1);
                VoiceBean voiceBeanRight1 = new VoiceBean();
                voiceBeanRight1.setId(2);
                voiceBeanRight1.setType(2);
                voiceBeanRight1.setContent(terminalContent1);
                mVoiceBeens.add(voiceBeanRight1);
                VoiceBeanUtils.add(voiceBeanRight1);
                mAdapter.notifyDataSetChanged();
                lv_content.setSelection(mAdapter.getCount());
                TTSUtil.getInstance(this).play(terminalContent1);
                break;
            // The car-condition and violation shortcuts write their pair and also open their
            // screens immediately.
            case R.id.tv_voice_2:
                final String terminalContent2 = "已为您打开车辆检测页面，请查看。";
                VoiceBean voiceBeanLeft2 = new VoiceBean();
                voiceBeanLeft2.setId(1);
                voiceBeanLeft2.setContent("车况");
                mVoiceBeens.add(voiceBeanLeft2);
                VoiceBeanUtils.add(voiceBeanLeft2);
                VoiceBean voiceBeanRight2 = new VoiceBean();
                voiceBeanRight2.setId(2);
                voiceBeanRight2.setContent(terminalContent2);
                mVoiceBeens.add(voiceBeanRight2);
                VoiceBeanUtils.add(voiceBeanRight2);
                mAdapter.notifyDataSetChanged();
                lv_content.setSelection(mAdapter.getCount());
                TTSUtil.getInstance(this).play(terminalContent2);
                startActivity(new Intent(this, CarCheckActivity.class));
                break;
            case R.id.tv_voice_3:
                final String terminalContent3 = "已为您打开违章查询页面，请查看。";
                VoiceBean voiceBeanLeft3 = new VoiceBean();
                voiceBeanLeft3.setId(1);
                voiceBeanLeft3.setContent("违章");
                mVoiceBeens.add(voiceBeanLeft3);
                VoiceBeanUtils.add(voiceBeanLeft3);
                VoiceBean voiceBeanRight3 = new VoiceBean();
                voiceBeanRight3.setId(2);
                voiceBeanRight3.setContent(terminalContent3);
                mVoiceBeens.add(voiceBeanRight3);
                VoiceBeanUtils.add(voiceBeanRight3);
                mAdapter.notifyDataSetChanged();
                lv_content.setSelection(mAdapter.getCount());
                TTSUtil.getInstance(this).play(terminalContent3);
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", "违章查询")
                        .putExtra("url", WebActivity.getIllegalQueryUrl()));
                break;
            // Opens the trajectory web page for today's date, formatted yyyy-MM-dd in the default
            // locale. Any stored id that is missing falls back to an empty string in the query.
            case R.id.iv_voice_trajectory:
                String url;
                url = "https://app.example/android/carh5/carInf/toDrGuideIndex?one=iOS&deviceId=" + SPAccounts.getString("carDId", "")
                        + "&app_member_sid=" + SPAccounts.getString("appSid", "")
                        + "&dateTime=" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())
                        + "&cs=1";
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            // Tapping the position icon in any reply row opens the car dynamic screen.
            case R.id.iv_voice_position:
                startActivity(new Intent(this, CarDynamicActivity.class));
                break;
            // Clears the stored history and the in-memory list together, and the refresh then
            // shows an empty list.
            case R.id.tv_rightMenu:
                VoiceBeanUtils.clear();
                mVoiceBeens.clear();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Always returns true, so the editor action is consumed whether or not the text was used.
     * Empty input only shows a prompt and leaves the field unchanged.
     */
    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        String content = tv.getText().toString();
        if (VerifyUtils.isNull(content)) {
            CommonToast.show("请输入内容");
            return true;
        }
        inputContent(content);
        // The field is emptied only after dispatch, so only accepted input is cleared.
        tv.setText("");
        return true;
    }

    /**
     * Matches content against keyword groups in a fixed order and takes the first hit. For
     * example, 请导航到天安门 contains both 导航到 and 导航, and the 导航到 test comes first, so it becomes a
     * place search rather than just opening navigation. Every branch except 导航到 writes a user
     * entry (id 1) and a reply entry (id 2) to the list and the store.
     */
    private void inputContent(String content) {
        // Assigned in every branch that reaches the shared tail; the 导航到 branch returns before the
        // tail and never sets it.
        final String terminalContent;
        // Position and trajectory replies carry types 1 and 2, so their rows offer a tappable icon
        // instead of opening a screen right away.
        if (content.indexOf("位置") != -1) {
            VoiceBean voiceBeanRight1 = new VoiceBean();
            voiceBeanRight1.setId(1);
            voiceBeanRight1.setContent(content);
            mVoiceBeens.add(voiceBeanRight1);
            VoiceBeanUtils.add(voiceBeanRight1);
            terminalContent = "已为您找到车辆的位置，请点击查看。";
            VoiceBean voiceBeanLeft0 = new VoiceBean();
            voiceBeanLeft0.setId(2);
            voiceBeanLeft0.setType(1);
            voiceBeanLeft0.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft0);
            VoiceBeanUtils.add(voiceBeanLeft0);
        } else if (content.indexOf("轨迹") != -1) {
            VoiceBean voiceBeanRight0 = new VoiceBean();
            voiceBeanRight0.setId(1);
            voiceBeanRight0.setContent(content);
            mVoiceBeens.add(voiceBeanRight0);
            VoiceBeanUtils.add(voiceBeanRight0);
            terminalContent = "这是您的历史轨迹，请点击查看。";
            VoiceBean voiceBeanLeft1 = new VoiceBean();
            voiceBeanLeft1.setId(2);
            voiceBeanLeft1.setType(2);
            voiceBeanLeft1.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft1);
            VoiceBeanUtils.add(voiceBeanLeft1);
        } else if (content.indexOf("车况") != -1 || content.indexOf("检测") != -1 || content.indexOf("诊断") != -1) {
            VoiceBean voiceBeanRight2 = new VoiceBean();
            voiceBeanRight2.setId(1);
            voiceBeanRight2.setContent(content);
            mVoiceBeens.add(voiceBeanRight2);
            VoiceBeanUtils.add(voiceBeanRight2);
            terminalContent = "已为您打开车辆检测页面，请查看。";
            VoiceBean voiceBeanLeft2 = new VoiceBean();
            voiceBeanLeft2.setId(2);
            voiceBeanLeft2.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft2);
            VoiceBeanUtils.add(voiceBeanLeft2);
            startActivity(new Intent(this, CarCheckActivity.class));
        } else if (content.indexOf("违章") != -1) {
            VoiceBean voiceBeanRight3 = new VoiceBean();
            voiceBeanRight3.setId(1);
            voiceBeanRight3.setContent(content);
            mVoiceBeens.add(voiceBeanRight3);
            VoiceBeanUtils.add(voiceBeanRight3);
            terminalContent = "已为您打开违章查询页面，请查看。";
            VoiceBean voiceBeanLeft3 = new VoiceBean();
            voiceBeanLeft3.setId(2);
            voiceBeanLeft3.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft3);
            VoiceBeanUtils.add(voiceBeanLeft3);
            startActivity(new Intent(this, WebActivity.class)
                    .putExtra("title", "违章查询")
                    .putExtra("url", WebActivity.getIllegalQueryUrl()));
        } else if (content.indexOf("导航到") != -1) {
            // This request's bubbles and speech are deferred. The text is saved for the location
            // and search callbacks, a loading dialog is shown, and the early return skips the
            // shared refresh and playback below.
            mContent = content;
            mCommonLoadDialog.show();
            mLocationClient.start();
            return;
        } else if (content.indexOf("车动态") != -1 || content.indexOf("车辆位置") != -1 || content.indexOf("我的汽车") != -1) {
            VoiceBean voiceBeanRight4 = new VoiceBean();
            voiceBeanRight4.setId(1);
            voiceBeanRight4.setContent(content);
            mVoiceBeens.add(voiceBeanRight4);
            VoiceBeanUtils.add(voiceBeanRight4);
            terminalContent = "已为您打开车动态页面，请查看。";
            VoiceBean voiceBeanLeft4 = new VoiceBean();
            voiceBeanLeft4.setId(2);
            voiceBeanLeft4.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft4);
            VoiceBeanUtils.add(voiceBeanLeft4);
            startActivity(new Intent(this, CarDynamicActivity.class));
        } else if (content.indexOf("报告") != -1 || content.indexOf("报表") != -1) {
            VoiceBean voiceBeanRight5 = new VoiceBean();
            voiceBeanRight5.setId(1);
            voiceBeanRight5.setContent(content);
            mVoiceBeens.add(voiceBeanRight5);
            VoiceBeanUtils.add(voiceBeanRight5);
            terminalContent = "已为您打开行车报告页面，请查看。";
            VoiceBean voiceBeanLeft5 = new VoiceBean();
            voiceBeanLeft5.setId(2);
            voiceBeanLeft5.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft5);
            VoiceBeanUtils.add(voiceBeanLeft5);
            // Builds the driving report URL from the stored device, car and session values, each
            // defaulting to an empty string when absent.
            String url = "https://app.example/android/carh5/carInf/toDrIndex?deviceId=" + SPAccounts.getString("carDId", "")
                    + "&carId=" + SPAccounts.getString("carId", "")
                    + "&app_member_sid=" + SPAccounts.getString("appSid", "")
                    + "&cs=1";
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (content.indexOf("保养") != -1) {
            VoiceBean voiceBeanRight6 = new VoiceBean();
            voiceBeanRight6.setId(1);
            voiceBeanRight6.setContent(content);
            mVoiceBeens.add(voiceBeanRight6);
            VoiceBeanUtils.add(voiceBeanRight6);
            terminalContent = "已为您打开保养手册页面，请查看。";
            VoiceBean voiceBeanLeft5 = new VoiceBean();
            voiceBeanLeft5.setId(2);
            voiceBeanLeft5.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft5);
            VoiceBeanUtils.add(voiceBeanLeft5);
            startActivity(new Intent(this, MaintainManualActivity.class));
        } else if (content.indexOf("保险") != -1) {
            VoiceBean voiceBeanRight7 = new VoiceBean();
            voiceBeanRight7.setId(1);
            voiceBeanRight7.setContent(content);
            mVoiceBeens.add(voiceBeanRight7);
            VoiceBeanUtils.add(voiceBeanRight7);
            terminalContent = "已为您打开保险信息页面，请查看。";
            VoiceBean voiceBeanLeft5 = new VoiceBean();
            voiceBeanLeft5.setId(2);
            voiceBeanLeft5.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft5);
            VoiceBeanUtils.add(voiceBeanLeft5);
            startActivity(new Intent(this, InsuranceInfoActivity.class));
        } else if (content.indexOf("年审") != -1 || content.indexOf("行驶证") != -1) {
            VoiceBean voiceBeanRight8 = new VoiceBean();
            voiceBeanRight8.setId(1);
            voiceBeanRight8.setContent(content);
            mVoiceBeens.add(voiceBeanRight8);
            VoiceBeanUtils.add(voiceBeanRight8);
            terminalContent = "已为您打开行驶证信息页面，请查看。";
            VoiceBean voiceBeanLeft5 = new VoiceBean();
            voiceBeanLeft5.setId(2);
            voiceBeanLeft5.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft5);
            VoiceBeanUtils.add(voiceBeanLeft5);
            startActivity(new Intent(this, TravelInfoActivity.class));
        } else if (content.indexOf("驾照") != -1 || content.indexOf("驾驶证") != -1) {
            VoiceBean voiceBeanRight9 = new VoiceBean();
            voiceBeanRight9.setId(1);
            voiceBeanRight9.setContent(content);
            mVoiceBeens.add(voiceBeanRight9);
            VoiceBeanUtils.add(voiceBeanRight9);
            terminalContent = "已为您打开驶证信息页面，请查看。";
            VoiceBean voiceBeanLeft5 = new VoiceBean();
            voiceBeanLeft5.setId(2);
            voiceBeanLeft5.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft5);
            VoiceBeanUtils.add(voiceBeanLeft5);
            startActivity(new Intent(this, DriveInfoActivity.class));
        } else if (content.indexOf("消息") != -1 || content.indexOf("通知") != -1 || content.indexOf("提醒") != -1) {
            VoiceBean voiceBeanRight10 = new VoiceBean();
            voiceBeanRight10.setId(1);
            voiceBeanRight10.setContent(content);
            mVoiceBeens.add(voiceBeanRight10);
            VoiceBeanUtils.add(voiceBeanRight10);
            terminalContent = "已为您打开消息中心页面，请查看。";
            VoiceBean voiceBeanLeft5 = new VoiceBean();
            voiceBeanLeft5.setId(2);
            voiceBeanLeft5.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft5);
            VoiceBeanUtils.add(voiceBeanLeft5);
            startActivity(new Intent(this, MsgCenterActivity.class));
        } else if (content.indexOf("导航") != -1) {
            VoiceBean voiceBeanRight11 = new VoiceBean();
            voiceBeanRight11.setId(1);
            voiceBeanRight11.setContent(content);
            mVoiceBeens.add(voiceBeanRight11);
            VoiceBeanUtils.add(voiceBeanRight11);
            terminalContent = "已为您打开导航页面，请查看。";
            VoiceBean voiceBeanLeft5 = new VoiceBean();
            voiceBeanLeft5.setId(2);
            voiceBeanLeft5.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft5);
            VoiceBeanUtils.add(voiceBeanLeft5);
            startActivity(new Intent(this, NavigationActivity.class));
        } else if (content.indexOf("资讯") != -1) {
            VoiceBean voiceBeanRight12 = new VoiceBean();
            voiceBeanRight12.setId(1);
            voiceBeanRight12.setContent(content);
            mVoiceBeens.add(voiceBeanRight12);
            VoiceBeanUtils.add(voiceBeanRight12);
            terminalContent = "已为您打开咨讯页面，请查看。";
            VoiceBean voiceBeanLeft5 = new VoiceBean();
            voiceBeanLeft5.setId(2);
            voiceBeanLeft5.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft5);
            VoiceBeanUtils.add(voiceBeanLeft5);
            startActivity(new Intent(this, SocialInformationActivity.class));
        } else if (content.indexOf("车友圈") != -1) {
            VoiceBean voiceBeanRight13 = new VoiceBean();
            voiceBeanRight13.setId(1);
            voiceBeanRight13.setContent(content);
            mVoiceBeens.add(voiceBeanRight13);
            VoiceBeanUtils.add(voiceBeanRight13);
            terminalContent = "已为您打开车友圈页面，请查看。";
            VoiceBean voiceBeanLeft5 = new VoiceBean();
            voiceBeanLeft5.setId(2);
            voiceBeanLeft5.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft5);
            VoiceBeanUtils.add(voiceBeanLeft5);
            startActivity(new Intent(this, SocialCFriendActivity.class));
        } else {
            VoiceBean voiceBeanRight14 = new VoiceBean();
            voiceBeanRight14.setId(1);
            voiceBeanRight14.setContent(content);
            mVoiceBeens.add(voiceBeanRight14);
            VoiceBeanUtils.add(voiceBeanRight14);
            terminalContent = "您好！没有明白你的意思，换个说法试试！";
            VoiceBean voiceBeanLeft6 = new VoiceBean();
            voiceBeanLeft6.setId(2);
            voiceBeanLeft6.setContent(terminalContent);
            mVoiceBeens.add(voiceBeanLeft6);
            VoiceBeanUtils.add(voiceBeanLeft6);
        }
        // Shared tail for every branch except 导航到: refresh the list, scroll to the newest pair and
        // speak the reply.
        mAdapter.notifyDataSetChanged();
        lv_content.setSelection(mAdapter.getCount());
        TTSUtil.getInstance(this).play(terminalContent);
    }

    /**
     * Forwards the request id to mHandler only when checkResult accepts the response, so the
     * follow-up runs on the Handler's thread. That Handler takes the looper of the thread
     * constructing the activity.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int id, String result, int errId) {
            if (checkResult(id, result)) {
                mHandler.sendEmptyMessage(id);
            }
        }
    };
    /**
     * Ignores the message's what value: every message dismisses the loading dialog and shows the
     * 下发成功 toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCommonLoadDialog.dismiss();
            CommonToast.show("下发成功");
        }
    };
}
