package com.meldebex.health;

import static com.meldebex.AppTest.toast;
import static com.meldebex.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.meldebex.bean.CarBean;
import com.meldebex.bean.LoginBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

/** Shared steps of the health and maintenance tests, all through the app's own code. */
public final class Steps {
    private Steps() {
    }

    /** A new member logged in as LoginActivity does, with a car added and chosen as MyCarActivity does. */
    public static CarBean login() {
        String phone = "137" + (10000000 + new Random().nextInt(89999999));
        call(cb -> HttpApi.getInstance().regist(phone, "123456", cb));
        SPAccounts.putLoginInfo(GsonUtils.jsonToBean(call(cb -> HttpApi.getInstance().login(phone, "123456", "dev", cb)), LoginBean.class));
        call(cb -> HttpApi.getInstance().addCar(cb, "粤B" + phone.substring(6), "t111", "奥迪", "D" + phone, "S1"));
        CarBean car = GsonUtils.jsonToBeans(call(cb -> HttpApi.getInstance().getCarList(cb)), CarBean.class).get(0);
        SPAccounts.putChooseCar(car);
        return car;
    }

    /** One HttpApi request; returns the reply body. */
    public static String call(Consumer<OkHttpWrapper.HttpResultCallBack> request) {
        String[] reply = new String[1];
        request.accept((tag, result, p) -> reply[0] = result);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Requests to a path matching the pattern that the stand-in received after its first `from` (its list grows on server threads). */
    public static long sent(int from, String path) {
        List<Map<String, String>> all = backend.StandIn.get().received;
        synchronized (all) {
            return all.subList(from, all.size()).stream().filter(m -> String.valueOf(m.get("_path")).matches(path)).count();
        }
    }

    /** The intent of the activity that this one started, which must be cls. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but was " + intent);
        }
        return intent;
    }

    /** Home's button opens cls once Home has its car's function flags (until then it toasts "请稍后再试！"). */
    public static <T extends Activity> T fromHome(int button, Class<T> cls) {
        Activity home = Robolectric.buildActivity(com.meldebex.activity.home.HomeActivity.class).setup().get();
        Intent[] found = new Intent[1];
        waitFor(() -> {
            home.findViewById(button).performClick();
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** The activity that this one started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Passes the result an activity finished with back to the one that started it for a result. */
    public static void returnTo(Activity caller, Activity done) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Clicks the control and waits for a toast other than the one shown before. */
    public static String tap(Activity a, int id) {
        String before = toast();
        a.findViewById(id).performClick();
        waitFor(() -> toast() != null && !toast().equals(before));
        return toast();
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The open CommonHintDialog's text; taps 确定 (ok) or 取消. */
    public static String hint(boolean ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        String hint = ((TextView) d.findViewById(R.id.tv_hint)).getText().toString();
        d.findViewById(ok ? R.id.bt_left : R.id.bt_right).performClick();
        return hint;
    }

    /** Taps the option with this text in the open CommonChooseDialog. */
    public static void choose(String option) {
        ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_choose);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof TextView && option.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Clicks the row, then sets the date in the DatePickerDialog it opened (month 1-12). */
    public static void date(Activity a, int row, int y, int m, int d) {
        a.findViewById(row).performClick();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(y, m - 1, d);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run (animations, delayed posts) while replies arrive. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
