/*
 * Drives VoiceActivity under Robolectric, fixing its inputs through static setters:
 * SpeechUnderstander.setText sets what the recognizer hears, and LocationClient.setTestLocation
 * sets where the user is. SpeechSynthesizer.getLastText reads back what was spoken. open() builds
 * the activity from the Intent that Home's mic started and gives it window focus. item() reads the
 * conversation from the end of lv_content's adapter, and next() reads which screen was started.
 * reset() clears both static inputs after each test so they do not carry into the next one.
 */
package com.meldebex.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.poi.PoiResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.meldebex.AppTest;
import com.meldebex.activity.car.CarCheckActivity;
import com.meldebex.activity.car.CarDynamicActivity;
import com.meldebex.activity.home.SocialInformationActivity;
import com.meldebex.activity.home.VoiceActivity;
import com.meldebex.activity.navigation.NavigationActivity;
import com.meldebex.bean.VoiceBean;
import com.meldebex.main.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VoiceTest extends AppTest {
    /**
     * The reply expected for input that is not understood. Two tests compare against it.
     */
    private static final String NOT_UNDERSTOOD = "您好！没有明白你的意思，换个说法试试！";

    @After
    public void reset() {
        // These setters hold static state, so each test starts with no spoken text and no
        // location.
        SpeechUnderstander.setText(null);
        LocationClient.setTestLocation(null);
    }

    /**
     * JUnit makes a new instance for each test, so Home's mic is opened once per test, and later
     * calls to open() reuse its Intent.
     */
    private Intent mFromHome;

    /** Opened from Home's mic (the first time; later as a restart); the popup listens once the window has focus. */
    private ActivityController<VoiceActivity> open(String spoken) {
        if (mFromHome == null) mFromHome = open(carHome(), R.id.iv_voice);
        SpeechUnderstander.setText(spoken);
        ActivityController<VoiceActivity> c = Robolectric.buildActivity(VoiceActivity.class, mFromHome).setup();
        // The popup starts listening only when the window gets focus, so focus is given right
        // after setup.
        c.windowFocusChanged(true);
        return c;
    }

    private static void type(VoiceActivity v, String text) {
        EditText et = v.findViewById(R.id.et_content);
        et.setText(text);
        // The send action runs the editor's send handler, as the keyboard's send key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private static VoiceBean item(VoiceActivity v, int fromEnd) {
        ListView lv = v.findViewById(R.id.lv_content);
        // fromEnd 1 is the last item, the reply, and 2 is the one before it, what was said. With 4
        // items these are indexes 3 and 2.
        return (VoiceBean) lv.getAdapter().getItem(lv.getAdapter().getCount() - fromEnd);
    }

    private static String next(VoiceActivity v) {
        Intent i = shadowOf(v).getNextStartedActivity();
        // getNextStartedActivity consumes the started Intent, so each call reports a newer start
        // or null.
        return i == null ? null : i.getComponent().getClassName();
    }

    // typed "车位置" -> reply with the position icon, spoken -> the icon opens CarDynamic
    @Test
    public void typedCarPositionLeadsToCarDynamic() {
        // The recognizer hears "", so the command comes from typing instead.
        VoiceActivity v = open("").get();
        type(v, "车位置");
        assertEquals("车位置", item(v, 2).getContent());
        assertEquals("已为您找到车辆的位置，请点击查看。", item(v, 1).getContent());
        assertEquals("已为您找到车辆的位置，请点击查看。", SpeechSynthesizer.getLastText());
        ListView lv = v.findViewById(R.id.lv_content);
        // The row of the last item is built through the adapter to reach its position icon.
        View icon = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.iv_voice_position);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertEquals(CarDynamicActivity.class.getName(), next(v));
    }

    // spoken "导航到天安门" -> place found near me -> NavigationActivity lists it
    @Test
    public void spokenDestinationOpensNavigation() {
        LocationClient.setTestLocation(new BDLocation(39.9087, 116.3975, "北京市", "北京市东城区", 30f));
        VoiceActivity v = open("导航到天安门").get();
        // peekNextStartedActivity does not consume the Intent, so it can still be taken below.
        waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);
        assertEquals("已为您找到要去的地方！", item(v, 1).getContent());
        Intent nav = shadowOf(v).getNextStartedActivity();
        // The search result travels to NavigationActivity as the EXTRA_DATA extra. Its first place
        // must be listed as row 0.
        PoiResult found = nav.getParcelableExtra(NavigationActivity.EXTRA_DATA);
        assertEquals("天安门广场", found.getAllPoi().get(0).name);
        NavigationActivity n = Robolectric.buildActivity(NavigationActivity.class, nav).setup().get();
        assertEquals("天安门广场", title(n.findViewById(R.id.lv_poi), 0));
    }

    // an error after the end of speech, such as noise, closes the 正在识别 dialog
    @Test
    public void errorAfterSpeechClosesTheRecognizingDialog() {
        VoiceActivity v = open("").get();
        // The recognizer's listener is read by reflection from the popup, so the test can call its
        // callbacks directly.
        SpeechUnderstanderListener l = (SpeechUnderstanderListener) field(field(v, "mPopupVoice"), "mSpeechUnderstandListener");
        android.app.Dialog recognizing = (android.app.Dialog) field(v.mCommonLoadDialog, "mAlertDialog");
        l.onEndOfSpeech();
        assertTrue(recognizing.isShowing());
        // The test expects this error code to show "太多噪音" and to close the dialog shown at the end
        // of speech.
        l.onError(new SpeechError(58));
        assertEquals("太多噪音", toast());
        assertFalse(recognizing.isShowing());
    }

    // words before 导航到 are not part of the place searched for
    @Test
    public void destinationAfterPoliteWords() {
        LocationClient.setTestLocation(new BDLocation(39.9087, 116.3975, "北京市", "北京市东城区", 30f));
        // The polite word before 导航到 must not become part of the place searched for, so the same
        // place is found.
        VoiceActivity v = open("请导航到天安门").get();
        waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);
        PoiResult found = shadowOf(v).getNextStartedActivity().getParcelableExtra(NavigationActivity.EXTRA_DATA);
        assertEquals("天安门广场", found.getAllPoi().get(0).name);
    }

    // 资讯 opens the news list; a quick button runs its command
    @Test
    public void newsAndQuickButtonOpenTheirScreens() {
        VoiceActivity v = open("").get();
        type(v, "打开资讯");
        assertEquals(SocialInformationActivity.class.getName(), next(v));
        // The quick button adds "车况" as what was said and opens the car check screen.
        v.findViewById(R.id.tv_voice_2).performClick();
        assertEquals("车况", item(v, 2).getContent());
        assertEquals(CarCheckActivity.class.getName(), next(v));
    }

    // Replies for what isn't understood or found, and the recognizer hearing nothing
    @Test
    public void notUnderstoodNotFoundAndNoSpeech() {
        ActivityController<VoiceActivity> c = open("");
        // Hearing nothing shows "您好像没有说话".
        waitFor(() -> "您好像没有说话".equals(toast()));
        VoiceActivity v = c.get();
        type(v, "今天天气");
        assertEquals(NOT_UNDERSTOOD, item(v, 1).getContent());
        type(v, "导航到火星");
        // A place that is not found gets a reply, and no screen is started.
        waitFor(() -> "没有找到您要去的地方！".equals(item(v, 1).getContent()));
        assertEquals(null, next(v));
    }

    // The conversation survives a restart; 清除 empties it for good
    @Test
    public void historyPersistsUntilCleared() {
        ActivityController<VoiceActivity> c = open("");
        type(c.get(), "今天天气");
        // Destroying the activity and opening it again must bring back the earlier exchange from
        // storage.
        c.pause().stop().destroy();
        VoiceActivity again = open("").get();
        assertEquals(NOT_UNDERSTOOD, item(again, 1).getContent());
        assertEquals("今天天气", item(again, 2).getContent());
        again.findViewById(R.id.tv_rightMenu).performClick();
        assertEquals(0, ((ListView) again.findViewById(R.id.lv_content)).getAdapter().getCount());
        // A fresh open after 清除 stays empty, so clearing also removes the stored history.
        VoiceActivity third = open("").get();
        assertEquals(0, ((ListView) third.findViewById(R.id.lv_content)).getAdapter().getCount());
    }
}
