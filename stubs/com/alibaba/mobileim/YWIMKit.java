// Stand-in for the OpenIM SDK YWIMKit: one signed-in IM user with in-memory conversation and contact services and plain list fragments.
package com.alibaba.mobileim;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.ui.IMListFragment;

import java.util.ArrayList;
import java.util.List;

public class YWIMKit {
    private final String mUserId;
    private final String mAppKey;
    private final IYWConversationService mConversationService = new IYWConversationService();
    private final IYWContactService mContactService = new IYWContactService();

    public YWIMKit(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public IYWConversationService getConversationService() {
        return mConversationService;
    }

    public IYWContactService getContactService() {
        return mContactService;
    }

    /**
     * The ids are copied when the fragment is made, so conversations opened later are not shown,
     * unlike the SDK's live list.
     */
    public Fragment getConversationFragment() {
        List<String> ids = new ArrayList<>();
        for (YWConversation c : mConversationService.getConversationList()) ids.add(c.getConversationId());
        return IMListFragment.newInstance("消息", ids);
    }

    public Fragment getContactsFragment() {
        return IMListFragment.newInstance("联系人", mContactService.getContacts());
    }
}
