// Stand-in for the OpenIM SDK contact service: an accepted friend request adds the contact in memory; answers on the main looper.
package com.alibaba.mobileim.contact;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

public class IYWContactService {
    private final List<String> mContacts = new ArrayList<>();

    public void ackAddContact(String userId, String appKey, boolean accept, String message, final IWxCallback callback) {
        if (accept && userId != null && !mContacts.contains(userId)) mContacts.add(userId);
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess());
    }

    public List<String> getContacts() {
        return mContacts;
    }
}
