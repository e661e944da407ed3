package com.meldebex.accounts;

import static com.meldebex.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.meldebex.activity.accounts.LoginActivity;
import com.meldebex.activity.home.HomeActivity;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

/** Test helper: a new phone account registered through HttpApi and logged in through LoginActivity. */
public class Session {
    private static final AtomicInteger sNext = new AtomicInteger((int) (System.nanoTime() % 1000000));

    public static String newPhone() {
        return String.format("139%08d", sNext.incrementAndGet());
    }

    public static void register(String phone, String password) {
        AtomicInteger tag = new AtomicInteger();
        HttpApi.getInstance().regist(phone, password, (t, result, p) -> tag.set(t));
        waitFor(() -> tag.get() != 0);
    }

    /** Types phone and password into the launcher screen and logs in; returns the started Home intent. */
    public static Intent login(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_cellPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = started(login, HomeActivity.class)) != null);
        return home[0];
    }

    /** A new account, logged in; returns its phone (password "123456"). */
    public static String newLoggedIn() {
        String phone = newPhone();
        register(phone, "123456");
        login(phone, "123456");
        return phone;
    }

    /** The next started intent for cls (Robolectric keeps one list of started activities for the app), or null. */
    public static Intent started(Activity from, Class<?> cls) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Builds the activity that from started last for cls. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = started(from, cls);
        if (i == null) throw new AssertionError(cls + " not started");
        return Robolectric.buildActivity(cls, i).setup().get();
    }
}
