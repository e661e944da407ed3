/*
 * Full-screen popup that listens for speech with an iFlytek SpeechUnderstander and hands the
 * recognised text to a ResultCallBack. Showing the popup starts a listening session.
 * onBeginOfSpeech runs the microphone animation, and onEndOfSpeech stops it and shows the host
 * activity's "正在识别" load dialog. onResult parses the text, delivers it and closes the popup.
 * Errors stop the animation and hide the load dialog but keep the popup open, so a tap on the
 * microphone can start again. dismiss() hides the load dialog and cancels the session. The Context
 * must be a BaseActivity.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.utils.LogUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupVoice extends PopupWindow implements View.OnClickListener {

    private ImageView iv_voice;
    private AnimationDrawable mAnim;
    private SpeechUnderstander mSud;
    private ResultCallBack mResultCallBack;
    private Context mContext;

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int i) {
            // A nonzero init code means the engine failed to start. The popup closes, which also
            // cancels the session.
            if (i != 0) {
                CommonToast.show("语音初始化失败");
                dismiss();
            }
        }
    };

    private SpeechUnderstanderListener mSpeechUnderstandListener = new SpeechUnderstanderListener() {
        @Override
        public void onResult(UnderstanderResult res) {
            LogUtils.showResult("语音识别", res.getResultString());
            try {
                JSONObject resultObject = new JSONObject(res.getResultString());
                // optString yields an empty string when "text" is missing, so the callback can
                // receive "".
                String result = resultObject.optString("text");
                // Without a callback the result is dropped.
                if (mResultCallBack != null)
                    mResultCallBack.resultCallBack(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs whether or not parsing succeeded, so one result always closes the popup and
            // ends the session.
            dismiss();
        }

        @Override
        public void onEndOfSpeech() {
            // Frame 0 is selected before stopping, so the icon rests on its first frame rather
            // than wherever the animation stopped.
            mAnim.selectDrawable(0);
            mAnim.stop();
            ((BaseActivity) mContext).mCommonLoadDialog.show("正在识别");
        }

        @Override
        public void onBeginOfSpeech() {
            mAnim.start();
        }

        @Override
        public void onError(SpeechError error) {
            // Same reset as in onEndOfSpeech, so the icon is idle while the popup stays open.
            mAnim.selectDrawable(0);
            mAnim.stop();
            // Every error hides the "正在识别" load dialog; the codes below also show a toast and
            // leave the popup open. Codes not listed here show nothing.
            ((BaseActivity) mContext).mCommonLoadDialog.dismiss();
            switch (error.getErrorCode()) {
                case 10118:
                    CommonToast.show("您好像没有说话");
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
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

    };

    public PopupVoice(Context context) {
        this.mContext = context;

        View view = View.inflate(context, R.layout.popup_voice, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
        iv_voice.setOnClickListener(this);
        // The layout's iv_voice image must be an AnimationDrawable. This same drawable is started
        // and stopped by the speech listener.
        mAnim = (AnimationDrawable) iv_voice.getDrawable();
        setContentView(view);

        setAnimationStyle(android.R.style.Animation_InputMethod);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        // The init result arrives through mInitListener, which closes the popup on failure.
        mSud = SpeechUnderstander.createUnderstander(context, mInitListener);
        // A mixed engine type lets the SDK use cloud or local recognition. The JSON result format
        // is what onResult's JSONObject parsing expects.
        mSud.setParameter("engine_type", "mixed");
        mSud.setParameter("result_type", "json");//结果格式json
        mSud.setParameter("language", "zh_cn");
        mSud.setParameter("accent", "mandarin");
        // Endpoint timeouts in milliseconds. With no speech in the first 4000 ms the session ends
        // with error 10118, shown as a toast in onError. After speech, 1000 ms of silence ends
        // listening.
        mSud.setParameter("vad_bos", "4000");
        mSud.setParameter("vad_eos", "1000");
        // A value of "1" keeps punctuation in the returned text.
        mSud.setParameter("asr_ptt", "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_voice:
                // A tap starts a new session only when none is running, for example after an error
                // ended the previous one.
                if (!mSud.isUnderstanding())
                    mSud.startUnderstanding(mSpeechUnderstandListener);
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Listening begins as soon as the popup appears, without a tap.
        mSud.startUnderstanding(mSpeechUnderstandListener);
    }

    @Override
    public void dismiss() {
        // The load dialog is hidden here because onEndOfSpeech may have shown it before the popup
        // closed.
        super.dismiss();
        ((BaseActivity) mContext).mCommonLoadDialog.dismiss();
        mSud.cancel();
    }

    public void setResultCallBack(ResultCallBack resultCallBack) {
        // May be set at any time before a result arrives, since onResult reads the field only when
        // the result comes in.
        mResultCallBack = resultCallBack;
    }

    public interface ResultCallBack {
        void resultCallBack(String result);
    }
}
