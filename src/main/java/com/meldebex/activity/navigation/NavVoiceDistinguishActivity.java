/*
 * A voice destination picker: it runs iFlytek speech understanding, shows the app's prompts and
 * the user's recognised speech as a two-sided chat list, and turns the recognised text into a
 * Baidu POI keyword search. Control starts from onCreate or a microphone tap, goes through
 * startUnderstanding to the speech listener's onResult, which appends the user's text, strips a
 * command prefix and calls search. The POI listener then either hands the result back to the
 * caller and finishes, or appends a "not found" reply. Every callback shares mNavVoiceBeens with
 * the adapter, and each append is followed by notifyDataSetChanged. The loading dialog is shown
 * before each start or search and dismissed on speech begin, on error or on the POI result.
 */
package com.meldebex.activity.navigation;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.NavVoiceBean;
import com.meldebex.main.R;
import com.meldebex.utils.LogUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavVoiceDistinguishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Chat messages backing mAdapter. Entries are only appended, never removed, so the
     * conversation grows for the life of the screen.
     */
    private List<NavVoiceBean> mNavVoiceBeens = new ArrayList<>();
    /**
     * Rows are recycled by the ListView, so each case sets one side VISIBLE and the other GONE
     * rather than relying on the inflated default. Id 1 is an app message on the left; id 2 is the
     * user's recognised text on the right.
     */
    private CommonAdapter<NavVoiceBean> mAdapter = new CommonAdapter<NavVoiceBean>(BaseApplication.getContext(), mNavVoiceBeens, R.layout.item_nav_voice_) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, NavVoiceBean item) {
            switch (item.getId()) {
                case 1:
                    viewHolder.getView(R.id.ll_left).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.ll_right).setVisibility(View.GONE);
                    TextView tv_content_left = (TextView) viewHolder.getView(R.id.tv_content_left);
                    tv_content_left.setText(item.getContent());
                    break;
                case 2:
                    viewHolder.getView(R.id.ll_left).setVisibility(View.GONE);
                    viewHolder.getView(R.id.ll_right).setVisibility(View.VISIBLE);
                    TextView tv_content_right = (TextView) viewHolder.getView(R.id.tv_content_right);
                    tv_content_right.setText(item.getContent());
                    break;
            }
        }
    };
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any nonzero init code counts as failure: the screen closes at once, because no
            // understanding can run.
            if (code != 0) {
                CommonToast.show("语音初始化失败");
                finish();
            }
        }
    };
    private SpeechUnderstanderListener mSpeechUnderstandListener = new SpeechUnderstanderListener() {
        @Override
        public void onBeginOfSpeech() {
            // Closes the dialog shown just before startUnderstanding, then swaps the hint for the
            // two wave animations while the user talks.
            mCommonLoadDialog.dismiss();
            mAnimationDrawableLeft.start();
            mAnimationDrawableRight.start();
            findViewById(R.id.tv_hint).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onEndOfSpeech() {
            // The dialog is not reshown here; onResult reopens it only if search actually queries.
            mAnimationDrawableLeft.stop();
            mAnimationDrawableRight.stop();
            findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
        }

        @Override
        public void onResult(UnderstanderResult res) {
            LogUtils.showResult("语音识别", res.getResultString());
            try {
                // 获取关键字段
                JSONObject jsonObject = new JSONObject(res.getResultString());
                String query = jsonObject.optString("text");
                NavVoiceBean navVoiceBean = new NavVoiceBean();
                navVoiceBean.setId(2);
                // The bubble keeps the full spoken text, because the String is stored before query
                // is reassigned to its trimmed form below.
                navVoiceBean.setContent(query);
                mNavVoiceBeens.add(navVoiceBean);
                mAdapter.notifyDataSetChanged();
                // Matching strings lose everything up to the first prefix word and, when it is
                // punctuation, their last character, which asr_ptt=1 adds. For example, "导航去故宫。"
                // becomes "故宫" and "到北城天街停车库。" becomes "北城天街停车库". "导航到" is tested before the bare
                // "到" because every text containing it also contains "到". Text matching no prefix
                // is searched whole, punctuation included.
                if (query.indexOf("导航去") != -1) {
                    query = trimPrefix(query, "导航去");
                } else if (query.indexOf("导航到") != -1) {
                    query = trimPrefix(query, "导航到");
                } else if (query.indexOf("到") != -1) {
                    query = trimPrefix(query, "到");
                } else if (query.indexOf("我要去") != -1) {
                    query = trimPrefix(query, "我要去");
                }
                search(query);
            } catch (JSONException e) {
                // A malformed result is only printed: no reply bubble is added and no search runs,
                // so the user must tap the microphone again.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // The dialog is dismissed here as well as in onBeginOfSpeech, since an error can
            // arrive before speech ever begins.
            mCommonLoadDialog.dismiss();
            mAnimationDrawableLeft.stop();
            mAnimationDrawableRight.stop();
            findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
            // Codes 55 to 70 become toasts, while 10118 is answered as an app message in the chat.
            // Any other code only resets the animations and hint.
            switch (error.getErrorCode()) {
                case 55:
                    CommonToast.show("内核异常");
                    break;
                case 56:
                    CommonToast.show("rgn超过最大支持次数9");
                    break;
                case 57:
                    CommonToast.show("音频波形幅度太大，超出系统范围，发生截幅");
                    break;
                case 58:
                    CommonToast.show("太多噪音");
                    break;
                case 59:
                    CommonToast.show("声音太小");
                    break;
                case 60:
                    CommonToast.show("没检测到音频");
                    break;
                case 61:
                    CommonToast.show("音频太短");
                    break;
                case 62:
                    CommonToast.show("音频内容与给定文本不一致");
                    break;
                case 63:
                    CommonToast.show("音频长度达不到自由说的要求");
                    break;
                case 64:
                    CommonToast.show("模型数据不存在");
                    break;
                case 65:
                    CommonToast.show("模型数据正在生成");
                    break;
                case 66:
                    CommonToast.show("模型或记录已存在");
                    break;
                case 67:
                    CommonToast.show("组不存在，未创建");
                    break;
                case 68:
                    CommonToast.show("空组");
                    break;
                case 69:
                    CommonToast.show("组内没有该用户");
                    break;
                case 70:
                    CommonToast.show("用户数量超过组上限或者组创建数量超过上限");
                    break;
                case 10118:
                    NavVoiceBean navVoiceBean1 = new NavVoiceBean();
                    navVoiceBean1.setId(1);
                    navVoiceBean1.setContent("您好像没有说话");
                    mNavVoiceBeens.add(navVoiceBean1);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {

        }
    };
    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            mCommonLoadDialog.dismiss();
            // On success, the intent that launched this screen is reused to carry the PoiResult
            // back with RESULT_OK and the action "search". Any other error keeps the screen open,
            // so the user can retry with the microphone.
            if (SearchResult.ERRORNO.NO_ERROR == poiResult.error && SearchResult.ERRORNO.RESULT_NOT_FOUND != poiResult.error) {
                Intent intent = getIntent();
                intent.setAction("search");
                intent.putExtra("data ", poiResult);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                NavVoiceBean navVoiceBean = new NavVoiceBean();
                navVoiceBean.setId(1);
                navVoiceBean.setContent("未搜索到结果");
                mNavVoiceBeens.add(navVoiceBean);
                mAdapter.notifyDataSetChanged();
            }
        }

        // City searches deliver to onGetPoiResult only, so these callbacks stay empty.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }

    };
    private ImageView iv_voice_left;
    private ImageView iv_voice_right;
    private ImageView iv_voice_microphone;
    private ListView lv_content;
    private AnimationDrawable mAnimationDrawableLeft;
    private AnimationDrawable mAnimationDrawableRight;
    private SpeechUnderstander mSud;
    private PoiSearch mPoiSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_voice_distinguish);
        lv_content = (ListView) findViewById(R.id.lv_content);
        iv_voice_left = (ImageView) findViewById(R.id.iv_voice_left);
        iv_voice_right = (ImageView) findViewById(R.id.iv_voice_right);
        // The layout must give both images an animation-list drawable, or these casts throw.
        mAnimationDrawableLeft = (AnimationDrawable) iv_voice_left.getDrawable();
        mAnimationDrawableRight = (AnimationDrawable) iv_voice_right.getDrawable();
        iv_voice_microphone = (ImageView) findViewById(R.id.iv_voice_microphone);
        iv_voice_microphone.setOnClickListener(this);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        // The adapter is attached before the first message is appended, so the hint appears on the
        // first layout pass.
        lv_content.setAdapter(mAdapter);
        //1.创建语义理解对象
        mSud = SpeechUnderstander.createUnderstander(this, mInitListener);
        //2.设置参数
        mSud.setParameter("engine_type", "mixed");
        mSud.setParameter("result_type", "json");
        mSud.setParameter("language", "zh_cn");// 设置语言
        mSud.setParameter("accent", "mandarin");// 设置语言区域
        mSud.setParameter("vad_bos", "4000");// 前端点:语音开始时间阈值
        // After speech has begun, 1000 ms of silence ends input, which fires onEndOfSpeech
        // followed by onResult.
        mSud.setParameter("vad_eos", "1000");
        mSud.setParameter("asr_ptt", "1");//设置标点符号，设置为"0"返回结果无标点，设置为"1"返回结果有标点；
        //3.开始语义理解
        mCommonLoadDialog.show();
        mSud.startUnderstanding(mSpeechUnderstandListener);

        NavVoiceBean navVoiceBean = new NavVoiceBean();
        navVoiceBean.setId(1);
        // Each example phrase matches one of the prefixes stripped in onResult, so following the
        // hint yields a clean keyword.
        navVoiceBean.setContent("你可以这样说\n导航去故宫\n到北城天街停车库\n我要去渝中大厦");
        mNavVoiceBeens.add(navVoiceBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_voice_microphone:
                // Taps during a running session are ignored, so a second start cannot replace the
                // active listener session.
                if (!mSud.isUnderstanding()) {
                    mCommonLoadDialog.show();
                    // 开始语义理解
                    mSud.startUnderstanding(mSpeechUnderstandListener);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any running session is cancelled before the understander is released, and the POI
        // searcher is released as well.
        mSud.cancel();
        mSud.destroy();
        mPoiSearch.destroy();
        super.onDestroy();
    }

    private String trimPrefix(String text, String prefix) {
        // Keeps what follows the first occurrence of prefix. Callers check indexOf first, so the
        // prefix is always present. For example, "我要去渝中大厦。" has the prefix at 0 with length 3,
        // leaving "渝中大厦。".
        String rest = text.substring(text.indexOf(prefix) + prefix.length());
        // Only one trailing character is dropped, and only if it is neither a letter nor a digit.
        // CJK ideographs count as letters, so "渝中大厦。" becomes "渝中大厦" while "故宫！！" becomes "故宫！".
        // An empty rest is returned as is.
        if (rest.length() > 0 && !Character.isLetterOrDigit(rest.charAt(rest.length() - 1))) {
            rest = rest.substring(0, rest.length() - 1);
        }
        return rest;
    }

    /**
     * 百度地图检索
     */
    private void search(String search) {
        // For an empty keyword the toast is shown without opening the dialog, so no POI callback
        // is needed to close it.
        if (VerifyUtils.isNull(search)) {
            CommonToast.show("请输入搜索信息");
        } else {
            mCommonLoadDialog.show();
            // The search is asynchronous; its outcome arrives in mOnGetPoiSearchResultListener,
            // which dismisses the dialog shown just above.
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city("")
                    .keyword(search));
        }
    }

}
