package com.meldebex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldebex.activity.accounts.LoginActivity;
import com.meldebex.activity.home.HomeActivity;
import com.meldebex.bean.CarBean;
import com.meldebex.bean.LoginBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.FileUtils;
import com.meldebex.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import backend.StandIn;

/** Base of the app's tests: the backend stand-in runs, replies are awaited on the main looper; the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandIn server;

    @Before
    public void startBackend() {
        server = StandIn.start();
    }

    /** FileUtils keeps the storage paths seen at the process's start; each later test would get new ones, so it is pointed back. */
    @Before
    public void keepStorage() {
        java.nio.file.Path appDir = java.nio.file.Paths.get(FileUtils.DIR_TEMP).getParent(); // <storage>/Android/data/<package>
        ShadowEnvironment.setExternalStoragePublicDirectory(appDir.getParent().getParent().getParent());
    }

    /** Lets the replies still in flight land in this test, not in the set-up of the next one. */
    @After
    public void settleReplies() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = server.received.size() == server.handled.get() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text of the last CommonToast shown in this test, or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) return ((TextView) t.getView().findViewById(R.id.tv_content)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- members and cars ----

    private static final AtomicInteger sNext = new AtomicInteger((int) (System.nanoTime() % 1000000));

    public static String newPhone() {
        return String.format("139%08d", sNext.incrementAndGet());
    }

    /** One HttpApi request; returns the reply body. */
    public static String call(Consumer<OkHttpWrapper.HttpResultCallBack> request) {
        String[] reply = new String[1];
        request.accept((tag, result, p) -> reply[0] = result);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    public static void register(String phone, String password) {
        call(cb -> HttpApi.getInstance().regist(phone, password, cb));
    }

    /** Types phone and password into the launcher screen and logs in; returns the started Home intent. */
    public static Intent login(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_cellPhone, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.bt_login).performClick();
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = started(login, HomeActivity.class)) != null);
        return home[0];
    }

    /** A new account logged in through LoginActivity; returns its phone (password "123456"). */
    public static String newLoggedIn() {
        String phone = newPhone();
        register(phone, "123456");
        login(phone, "123456");
        return phone;
    }

    /** A new member registered and logged in through HttpApi as LoginActivity does: {phone, userId, login reply}. */
    public static String[] member() {
        String phone = newPhone();
        register(phone, "123456");
        String reply = call(cb -> HttpApi.getInstance().login(phone, "123456", "dev", cb));
        String[] who = {phone, GsonUtils.jsonToBean(reply, LoginBean.class).getId(), reply};
        use(who);
        return who;
    }

    /** Makes a member() the logged-in one. */
    public static void use(String[] who) {
        SPAccounts.putLoginInfo(GsonUtils.jsonToBean(who[2], LoginBean.class));
        SPSettings.put("accounts", who[0]);
    }

    /** Binds a car with the given device to the logged-in account through HttpApi.addCar; returns the reply. */
    public static String addCar(String plate, String typeId, String dId) {
        return call(cb -> HttpApi.getInstance().addCar(cb, plate, typeId, "奥迪", dId, "SN" + dId));
    }

    /** A new account (newLoggedIn) with one car, plate "粤A" + the phone's last 5 digits, device "D" + phone; returns the phone. */
    public static String carOwner() {
        String phone = newLoggedIn();
        addCar("粤A" + phone.substring(6), "t111", "D" + phone);
        return phone;
    }

    /** carOwner(); returns the plate. */
    public static String accountWithCar() {
        return "粤A" + carOwner().substring(6);
    }

    /** A new member() with a car added and chosen as MyCarActivity does. */
    public static CarBean memberWithCar() {
        String phone = member()[0];
        addCar("粤B" + phone.substring(6), "t111", "D" + phone);
        CarBean car = GsonUtils.jsonToBeans(call(cb -> HttpApi.getInstance().getCarList(cb)), CarBean.class).get(0);
        SPAccounts.putChooseCar(car);
        return car;
    }

    public static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    public static HomeActivity home(String plate) {
        HomeActivity home = home();
        waitFor(() -> text(home, R.id.tv_carNum).equals(plate));
        return home;
    }

    /** Home of a new memberWithCar(), once it has loaded the member's car. */
    public static HomeActivity carHome() {
        memberWithCar();
        SPAccounts.put(SPAccounts.KEY_CAR_DID, "");
        HomeActivity home = home();
        waitFor(() -> !SPAccounts.getString(SPAccounts.KEY_CAR_DID, "").isEmpty());
        return home;
    }

    // ---- requests the stand-in received (its list grows on server threads) ----

    public static long count(int from, Predicate<Map<String, String>> p) {
        List<Map<String, String>> all = StandIn.get().received;
        synchronized (all) {
            return all.subList(from, all.size()).stream().filter(p).count();
        }
    }

    public static long count(Predicate<Map<String, String>> p) {
        return count(0, p);
    }

    public static boolean sent(Predicate<Map<String, String>> p) {
        return count(p) > 0;
    }

    /** Requests to a path matching the pattern after the first `from`. */
    public static long sent(int from, String path) {
        return count(from, m -> String.valueOf(m.get("_path")).matches(path));
    }

    /** Whether a request to a path containing the name, with the field value, arrived after the first n. */
    public static boolean sent(int n, String name, String key, String value) {
        return count(n, m -> String.valueOf(m.get("_path")).contains(name) && value.equals(m.get(key))) > 0;
    }

    /** The last request to a path ending with this, or null. */
    public static Map<String, String> last(String path) {
        List<Map<String, String>> all = StandIn.get().received;
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0; i--) if (String.valueOf(all.get(i).get("_path")).endsWith(path)) return all.get(i);
        }
        return null;
    }

    // ---- screens ----

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Whether a toast with this text was shown in this test (later toasts may cover it). */
    public static boolean toasted(String text) {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(t -> t.getView() != null
                ? t.getView().findViewById(R.id.tv_content) != null && text.equals(((TextView) t.getView().findViewById(R.id.tv_content)).getText().toString())
                : text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the control and waits for a toast other than the one shown before. */
    public static String tap(Activity a, int id) {
        String before = toast();
        a.findViewById(id).performClick();
        waitFor(() -> toast() != null && !toast().equals(before));
        return toast();
    }

    /** The next started intent (Robolectric keeps one list of started activities for the app). */
    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The next started intent for cls, skipping others, or null. */
    public static Intent started(Activity from, Class<?> cls) {
        for (Intent i; (i = next(from)) != null; ) {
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

    /** Taps a control until it starts the next screen (Home's tiles wait for the car's feature flags). */
    public static Intent open(Activity a, int id) {
        Intent[] i = new Intent[1];
        waitFor(() -> {
            a.findViewById(id).performClick();
            return (i[0] = next(a)) != null;
        });
        return i[0];
    }

    /** Home's button opens cls once Home has its car's function flags (until then it toasts "请稍后再试！"). */
    public static <T extends Activity> T fromHome(int button, Class<T> cls) {
        Activity home = home();
        Intent[] found = new Intent[1];
        waitFor(() -> {
            home.findViewById(button).performClick();
            for (Intent i; (i = next(home)) != null; ) if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Passes a finished screen's result back to the screen that started it with that request. */
    public static void relay(Activity to, Intent request, Activity from) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Passes the result an activity finished with back to the one that started it for a result. */
    public static void returnTo(Activity caller, Activity done) {
        relay(caller, shadowOf(caller).getNextStartedActivityForResult().intent, done);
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

    /** A private field of the object's class or its superclasses (what the app keeps unseen, e.g. the SMS code the user receives). */
    public static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    public static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.mMapView)).getMap();
    }

    // ---- dialogs ----

    /** A view of the latest dialog. */
    public static View dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d.findViewById(id);
    }

    public static String dialogText(Dialog d) {
        return d == null ? "" : screen(d.getWindow().getDecorView());
    }

    /** Waits for the CommonHintDialog (a showing dialog with this button), taps the button; returns the dialog's text. */
    public static String hint(int button) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null);
        String hint = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_hint);
        dialogView(button).performClick();
        return hint;
    }

    /** The open CommonHintDialog's text; taps 确定 (ok) or 取消. */
    public static String hint(boolean ok) {
        return hint(ok ? R.id.bt_left : R.id.bt_right);
    }

    /** Clicks the visible view showing this text under v. */
    public static boolean clickText(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) return v.performClick() || true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    /** Taps the option with this text in the latest dialog (CommonChooseDialog). */
    public static void choose(String option) {
        if (!clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option)) throw new AssertionError("no option " + option);
    }

    // ---- lists ----

    public static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
    }

    /** The list's own adapter, without its header. */
    public static ListAdapter data(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    public static int count(ListView lv) {
        return data(lv).getCount();
    }

    /** Row i of the data as the list binds it. */
    public static View row(ListView lv, int i) {
        View v = data(lv).getView(i, null, lv);
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, 480, v.getMeasuredHeight());
        return v;
    }

    /** Row i's item title. */
    public static String title(ListView lv, int i) {
        return text(row(lv, i), R.id.tv_item_title);
    }

    /** The visible views' ids and texts, one a line. */
    public static String screen(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, sb, "");
        return sb.toString();
    }

    private static void dump(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (text.isEmpty() && v instanceof TextView && ((TextView) v).getHint() != null) text = "(" + ((TextView) v).getHint() + ")";
        if (!id.isEmpty() || !text.isEmpty()) {
            sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id);
            if (!text.isEmpty()) sb.append(" \"").append(text).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb, indent + "  ");
        }
    }
}
