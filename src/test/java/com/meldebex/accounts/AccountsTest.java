/*
 * Drives the account screens end to end against the backend started in AppTest: registration and
 * its agreement link, password login and remembered credentials, password reset, QQ and WeChat
 * sign-in leading to the bind screen, logout, and the re-login prompt for an unknown session. Each
 * test builds activities with Robolectric, types into fields, clicks, and reads toasts, dialogs
 * and started intents. Where a screen was opened for a result, the test hands its result back with
 * receiveResult and the same request intent. Checks that need a server reply use waitFor, while
 * local validation toasts are asserted at once.
 */
package com.meldebex.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.meldebex.AppTest;
import com.meldebex.activity.accounts.ForgetPasswordActivity;
import com.meldebex.activity.accounts.LoginActivity;
import com.meldebex.activity.accounts.LoginThirdActivity;
import com.meldebex.activity.accounts.RegisterActivity;
import com.meldebex.activity.home.HomeActivity;
import com.meldebex.activity.main.WebActivity;
import com.meldebex.activity.my.MyActivity;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;

import org.junit.Test;
import com.meldebex.main.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Register, agreement, log in, reset password, QQ login and binding, log out, forced re-login. */
public class AccountsTest extends AppTest {

    @Test
    public void registerFillsLoginAndShowsAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_regist).performClick();
        // tv_regist opens RegisterActivity for a result; the request intent is kept so the result
        // can be delivered back to login at the end.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        String phone = newPhone();
        // A 4-digit number fails the local format check, so the toast is there right after the
        // click with no reply to wait for.
        type(reg, R.id.et_cellPhone, "1234");
        reg.findViewById(R.id.bt_get).performClick();
        assertEquals("手机号格式错误", toast());
        type(reg, R.id.et_cellPhone, phone);
        reg.findViewById(R.id.bt_get).performClick();
        // A valid number goes to the server, and after the send succeeds the phone field is
        // disabled.
        waitFor(() -> "发送成功".equals(toast()));
        assertFalse(reg.findViewById(R.id.et_cellPhone).isEnabled());
        // The code the app expects is held in its private mVerifyCode field; the leading x makes
        // the typed value differ from it.
        type(reg, R.id.et_verifyCode, "x" + (String) field(reg, "mVerifyCode"));
        reg.findViewById(R.id.bt_regist).performClick();
        assertEquals("验证码错误", toast());
        type(reg, R.id.et_verifyCode, (String) field(reg, "mVerifyCode"));
        // With the code right, checks go on in order: a 5-character password fails the 6 to 20
        // rule, then the unticked agreement box is refused.
        type(reg, R.id.et_password, "12345");
        reg.findViewById(R.id.bt_regist).performClick();
        assertEquals("密码长度为6-20位字符", toast());
        type(reg, R.id.et_password, "abc123");
        reg.findViewById(R.id.bt_regist).performClick();
        assertEquals("请同意协议", toast());
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        reg.findViewById(R.id.bt_regist).performClick();
        // Success finishes the screen; its result intent, handed to login with the original
        // request, fills login's phone and password fields.
        waitFor(reg::isFinishing);
        assertEquals("注册成功", toast());
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals(phone, text(login, R.id.et_cellPhone));
        assertEquals("abc123", text(login, R.id.et_password));

        // the same phone again: already registered
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A fresh RegisterActivity asking a code for the just-registered phone gets the
        // already-registered reply from the server.
        type(again, R.id.et_cellPhone, phone);
        again.findViewById(R.id.bt_get).performClick();
        waitFor(() -> "手机号已注册".equals(toast()));

        // The protocol link opens WebActivity; the title extra and the URL path identify the
        // agreement page.
        again.findViewById(R.id.tv_protocol).performClick();
        Intent web = started(again, WebActivity.class);
        assertEquals("协议内容", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").contains("sysh5/login/toProtocol"));
    }

    @Test
    public void loginOpensHomeAndIsRemembered() {
        String phone = newPhone();
        register(phone, "pass123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are rejected locally, phone first and then password, so both toasts are
        // read at once; a wrong password needs the server's reply.
        type(login, R.id.et_cellPhone, "");
        type(login, R.id.et_password, "");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_cellPhone, phone);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", toast());
        type(login, R.id.et_password, "wrong1");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> "密码错误".equals(toast()));
        // login() types the real password into a new LoginActivity and returns the Home intent it
        // started.
        assertEquals(HomeActivity.class.getName(), login(phone, "pass123").getComponent().getClassName());
        // The session id is stored, and a later LoginActivity starts with the phone and password
        // of the last login filled in.
        assertFalse(SPAccounts.getString("appSid", "").isEmpty());
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, text(next, R.id.et_cellPhone));
        assertEquals("pass123", text(next, R.id.et_password));
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        // tv_forget opens the reset screen for a result, kept for the hand-back below.
        Intent toForget = shadowOf(login).getNextStartedActivityForResult().intent;
        ForgetPasswordActivity fp = Robolectric.buildActivity(ForgetPasswordActivity.class, toForget).setup().get();
        // A phone never registered gets the not-registered reply before any code is sent.
        type(fp, R.id.et_cellPhone, newPhone());
        fp.findViewById(R.id.bt_get).performClick();
        waitFor(() -> "手机号未注册".equals(toast()));
        String phone = newPhone();
        register(phone, "old123");
        type(fp, R.id.et_cellPhone, phone);
        fp.findViewById(R.id.bt_get).performClick();
        waitFor(() -> "发送成功".equals(toast()));
        type(fp, R.id.et_verifyCode, (String) field(fp, "mVerifyCode"));
        // Five characters fail the length rule; then a second entry differing in one digit fails
        // the match check.
        type(fp, R.id.et_password, "new12");
        fp.findViewById(R.id.bt_ok).performClick();
        assertEquals("请设置新密码的长度为6-20个字符", toast());
        type(fp, R.id.et_password, "new123");
        type(fp, R.id.et_password2, "new124");
        fp.findViewById(R.id.bt_ok).performClick();
        assertEquals("两次密码输入不一致", toast());
        type(fp, R.id.et_password2, "new123");
        fp.findViewById(R.id.bt_ok).performClick();
        // The reset finishes the screen and returns the new password to login; logging in with it
        // shows the server took the change.
        waitFor(fp::isFinishing);
        assertEquals("修改成功", toast());
        shadowOf(login).receiveResult(toForget, Activity.RESULT_OK, shadowOf(fp).getResultIntent());
        assertEquals("new123", text(login, R.id.et_password));
        login(phone, "new123");
    }

    @Test
    public void qqIdentityIsBoundToAPhoneAccountThenLogsInDirectly() throws Exception {
        // The QQ identity for this test is given by system properties, the openid made unique
        // through newPhone; finally clears both so no later test inherits them.
        System.setProperty("qq.openid", "qq_" + newPhone());
        System.setProperty("qq.nickname", "小明");
        try {
            String phone = newPhone();
            register(phone, "qqpass1");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.tv_qq).performClick();
            Intent[] third = new Intent[1];
            // Tapping QQ with an unbound identity leads to the bind screen, which shows the
            // nickname set above.
            waitFor(() -> (third[0] = started(login, LoginThirdActivity.class)) != null);
            LoginThirdActivity lt = Robolectric.buildActivity(LoginThirdActivity.class, third[0]).setup().get();
            assertEquals("小明", text(lt, R.id.tv_name));
            type(lt, R.id.et_cellPhone, phone);
            lt.findViewById(R.id.bt_get).performClick();
            // For a phone that is already registered, asking for a code brings up a dialog whose
            // text contains 登录密码, so the existing account's password is entered.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("登录密码"));
            type(lt, R.id.et_verifyCode, (String) field(lt, "mVerifyCode"));
            type(lt, R.id.et_password, "qqpass1");
            ((CheckBox) lt.findViewById(R.id.cb_agree)).setChecked(true);
            lt.findViewById(R.id.bt_ok).performClick();
            waitFor(lt::isFinishing);
            assertEquals("验证成功", toast());
            // Passing the bind screen's OK result back makes login go on to Home.
            shadowOf(login).receiveResult(third[0], Activity.RESULT_OK, shadowOf(lt).getResultIntent());
            assertNotNull(started(login, HomeActivity.class));

            // the bound identity now logs in without the phone step
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The same openid, now bound, takes login straight to Home.
            again.findViewById(R.id.tv_qq).performClick();
            waitFor(() -> started(again, HomeActivity.class) != null);

            // that phone account can't take a second identity
            System.setProperty("qq.openid", "qq_other" + phone);
            // A new openid is paired with the phone bound above; asking for the code raises a
            // warning dialog.
            LoginActivity third2 = Robolectric.buildActivity(LoginActivity.class).setup().get();
            third2.findViewById(R.id.tv_qq).performClick();
            waitFor(() -> (third[0] = started(third2, LoginThirdActivity.class)) != null);
            LoginThirdActivity lt2 = Robolectric.buildActivity(LoginThirdActivity.class, third[0]).setup().get();
            type(lt2, R.id.et_cellPhone, phone);
            lt2.findViewById(R.id.bt_get).performClick();
            waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).contains("此账号已绑定其他第三方账号"));
            // going on anyway: the bind is refused
            type(lt2, R.id.et_verifyCode, (String) field(lt2, "mVerifyCode"));
            type(lt2, R.id.et_password, "qqpass1");
            ((CheckBox) lt2.findViewById(R.id.cb_agree)).setChecked(true);
            // tap waits for a toast that differs from the previous one; the submit is refused and
            // the bind screen stays open.
            assertEquals("此账号已绑定其他第三方账号，请返回登录页面进行登录", tap(lt2, R.id.bt_ok));
            assertFalse(lt2.isFinishing());
        } finally {
            System.clearProperty("qq.openid");
            System.clearProperty("qq.nickname");
        }
    }

    @Test
    public void weChatCodeFromTheCallbackLeadsToBinding() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping WeChat starts authorization; the reply is then delivered by building
        // WXEntryActivity and calling onResp with a SendAuth response.
        login.findViewById(R.id.tv_we_chat).performClick();
        // WeChat hands its answer to the app's wxapi.WXEntryActivity
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c" + newPhone();
        entry.onResp(resp);
        Intent[] third = new Intent[1];
        // Login then opens the bind screen with the code-derived identity: for code c13900012345
        // the id extra is wx_c13900012345, the type wx, and the nickname fixed.
        waitFor(() -> (third[0] = started(login, LoginThirdActivity.class)) != null);
        assertEquals("wx", third[0].getStringExtra("thirdpartyType"));
        assertEquals("wx_" + resp.code, third[0].getStringExtra("thirdpartyId"));
        assertEquals("微信用户", third[0].getStringExtra("thirdpartyNickname"));
    }

    /**
     * Counts received requests carrying the planted session id; the list is locked because server
     * threads append to it while the test reads.
     */
    private int expiredReplies() {
        int n = 0;
        synchronized (server.received) {
            for (java.util.Map<String, String> r : server.received) if ("sid-not-issued".equals(r.get("app_member_sid"))) n++;
        }
        return n;
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        newLoggedIn();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Exit asks for confirmation; bt_left confirms, which clears the stored session id and
        // starts Home with the logout action.
        my.findViewById(R.id.rl_exit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(d).contains("是否退出登录？"));
        d.findViewById(R.id.bt_left).performClick();
        assertEquals("", SPAccounts.getString("appSid", ""));
        Intent home = started(my, HomeActivity.class);
        assertEquals("logout", home.getAction());
    }

    @Test
    public void expiredSessionAsksToLogInAgainOnce() {
        newLoggedIn();
        // The stored session id is replaced by one the server never issued, so MyActivity's
        // requests carry it.
        SPAccounts.put("appSid", "sid-not-issued");
        // Dialogs shown before this point are skipped when counting at the end.
        int before = ShadowDialog.getShownDialogs().size();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Waiting for two such requests means both replies are in play before the dialog count is
        // taken.
        waitFor(() -> expiredReplies() >= 2);
        waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).contains("需要重新登录"));
        // Runs the main looper another half second so that a second re-login dialog, if the later
        // reply raised one, would be shown before counting.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming the prompt leaves My for Home with the logout action.
        d.findViewById(R.id.bt_ok).performClick();
        assertEquals("logout", started(my, HomeActivity.class).getAction());
        // both of My's requests came back expired: one dialog only
        int shown = 0;
        // Only dialogs shown after the start mark count, and exactly one of them may carry the
        // re-login text.
        for (Dialog x : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            if (dialogText(x).contains("需要重新登录")) shown++;
        }
        assertEquals(1, shown);
    }
}
