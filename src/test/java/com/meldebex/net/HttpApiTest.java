package com.meldebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldebex.AppTest;
import com.meldebex.bean.LoginBean;
import com.meldebex.bean.ResultBean;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.StandIn;

/** The network core: HttpApi -> OkHttpWrapper -> the backend stand-in -> the callback. */
public class HttpApiTest extends AppTest {

    private final List<Object[]> mReplies = new ArrayList<>();
    /**
     * Each reply is stored as {tag, result}; the progress value is not kept.
     */
    private final OkHttpWrapper.HttpResultCallBack mCallBack = (tag, result, progress) -> {
        synchronized (mReplies) {
            mReplies.add(new Object[]{tag, result});
        }
    };

    /**
     * Waits until at least one reply is queued, then removes and returns the first.
     */
    private Object[] await() {
        waitFor(() -> !mReplies.isEmpty());
        synchronized (mReplies) {
            return mReplies.remove(0);
        }
    }

    @Test
    public void registerThenLogInWithThoseValues() {
        HttpApi.getInstance().getVerifyCode("13800000001", mCallBack);
        Object[] code = await();
        assertEquals(HttpApi.TAG_GET_VERIFY_CODE, code[0]);
        // The verification code in the result has 6 characters.
        assertEquals(6, GsonUtils.jsonToResultBean((String) code[1]).getResult().length());

        HttpApi.getInstance().regist("13800000001", "secret1", mCallBack);
        assertEquals("success", GsonUtils.jsonToResultBean((String) await()[1]).getStatus());

        HttpApi.getInstance().login("13800000001", "secret1", "device", mCallBack);
        Object[] login = await();
        assertEquals(HttpApi.TAG_LOGIN, login[0]);
        LoginBean bean = GsonUtils.jsonToBean((String) login[1], LoginBean.class);
        assertEquals("13800000001", bean.getPhone());
        assertTrue(bean.getAppSid().length() > 0);
    }

    @Test
    public void wrongPasswordGivesTheServersError() {
        HttpApi.getInstance().regist("13800000002", "secret2", mCallBack);
        // The registration reply is taken off the queue so the next await returns the login reply.
        await();
        HttpApi.getInstance().login("13800000002", "wrong", "device", mCallBack);
        ResultBean result = GsonUtils.jsonToResultBean((String) await()[1]);
        assertEquals("error", result.getStatus());
        assertEquals("密码错误", result.getMessage());
    }

    @Test
    public void stoppedServerGivesNetworkErrorTag() {
        StandIn.stop();
        try {
            HttpApi.getInstance().verifyCellPhone("13800000003", mCallBack);
            // With no server, the callback receives TAG_NET_ERR instead of a server reply.
            assertEquals(HttpApi.TAG_NET_ERR, await()[0]);
        } finally {
            StandIn.start();
        }
    }
}
