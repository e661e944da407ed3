/*
 * Starts the app as the Android launcher would, with AppTest's backend already running: it
 * resolves the MAIN/LAUNCHER activity declared for com.meldebex.main, builds it with Robolectric,
 * prints its visible views and checks that the login phone, password and button are shown.
 */
package com.meldebex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** README's start: the backend stand-in, then the LAUNCHER activity as Android starts it; prints the screen. */
public class AppStart extends AppTest {

    @Test
    public void launcherShowsItsScreen() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.meldebex.main");
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(main, 0);
        // The activity class comes from the resolved manifest entry rather than a fixed name, and
        // the intent is then made explicit so Robolectric builds the activity with the intent
        // Android would deliver.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main.setClassName("com.meldebex.main", launcher.getName())).setup().get();
        String shown = screen(activity.getWindow().getDecorView());
        System.out.println("== " + launcher.getName() + "\n" + shown);
        assertTrue(shown.contains("et_cellPhone"));
        assertTrue(shown.contains("et_password"));
        assertTrue(shown.contains("bt_login"));
    }
}
