/*
 * Speaks text aloud through the speech SDK's SpeechSynthesizer. getInstance stores the context and
 * creates a new synthesizer on every call, while keeping a single TTSUtil object. play applies the
 * engine and voice settings, plus speed, pitch, volume and stream values read from SPSettings,
 * then starts speech. The playback callbacks only log, except that a completion without error
 * broadcasts an "endPlayVoice" intent through the last context passed in. Because mContext and
 * mTts are static, getInstance must run before play, and each later call replaces the synthesizer
 * that play uses.
 */
package com.meldebex.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meldebex.sharedPreferences.SPSettings;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 *  在线语音播放
 * 
 */
public class TTSUtil {
	private static Context mContext;
	private static TTSUtil instance = null;
	// 语音合成对象
	private static SpeechSynthesizer mTts;

	// 默认发音人
	private String voicer = "xiaoqi";

	// 引擎类型
	private String mEngineType = "cloud";

	public static final String PREFER_NAME = "com.iflytek.setting";

	/**
	 * Shared by every synthesizer created in getInstance. A nonzero init code is only logged, so
	 * nothing stops play from being called after a failed init.
	 */
	private static InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d("TTSUtil", "InitListener init() code = " + code);
			if (code != 0) {
				Log.i("TTSUtil", "初始化失败,错误码：" + code);
			}
		}
	};

	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			Log.i("TTSUtil", "开始播放");
		}

		@Override
		public void onSpeakPaused() {
			 Log.i("TTSUtil", "暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			 Log.i("TTSUtil", "继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			if (error == null) {
				Log.i("TTSUtil", "播放完成");
				// Receivers of "endPlayVoice" learn that speech ended without error. No broadcast
				// is sent when error is non-null.
				Intent siIntent = new Intent("endPlayVoice");
                mContext.sendBroadcast(siIntent);
                
			} else if (error != null) {
				 Log.i("TTSUtil", error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * Every call rebuilds mTts and overwrites mContext, even when instance already exists. The
	 * most recent caller's context is therefore the one used for the completion broadcast.
	 */
	public static TTSUtil getInstance(Context context) {
		mContext = context;
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		if (instance == null)
			instance = new TTSUtil();
		return instance;
	}

	public void play(String txt) {
		// 设置参数
		setParam();
		// A return of 0 means speaking started. Any other code is only logged, and play returns
		// normally either way.
		int code = mTts.startSpeaking(txt, mTtsListener);

		if (code != 0) {
			// 组件未安装
			if (code == 21001) {
				Log.i("TTSUtil", "未安装,错误码: " + code);
			} else {
				Log.i("TTSUtil", "语音合成失败,错误码: " + code);
			}
		}
	}

	/**
	 * 参数设置
	 */
	private void setParam() {
		// 根据合成引擎设置相应参数
		if (mEngineType.equals("cloud")) {
			// With the default mEngineType of "cloud", this branch and the "xiaoqi" voice are
			// used. The local branch sets voice_name to "".
			mTts.setParameter("engine_type", "cloud");
			mTts.setParameter("voice_name", voicer);
		} else {
			mTts.setParameter("engine_type", "local");
			mTts.setParameter("voice_name", "");
		}
		// 设置语速
		mTts.setParameter("speed",
				SPSettings.getString("speed_preference", "50"));
		// 设置音调
		mTts.setParameter("pitch",
				SPSettings.getString("pitch_preference", "50"));
		// 设置音量
		mTts.setParameter("volume",
				SPSettings.getString("volume_preference", "100"));
		// 设置播放器音频流类型
		mTts.setParameter("stream_type",
				SPSettings.getString("stream_preference", "3"));
		mTts.setParameter("rdn", "3");

	}
}
