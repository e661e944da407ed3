package com.meldebex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.meldebex.base.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application runs every SDK set-up call of its onCreate to the end. */
public class BaseApplicationTest extends AppTest {

    @Test
    public void setsUpEverySdk() {
        assertSame(BaseApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertNotNull(BaseApplication.getContext());
        assertNotNull(BaseApplication.getIWXAPI());
        assertNotNull(BaseApplication.getTencent());
        // the push registration of initCloudChannel, which runs after the other SDKs' set-up
        assertNotNull(BaseApplication.pushService);
        waitFor(() -> BaseApplication.getDeviceId_2() != null);
    }
}
