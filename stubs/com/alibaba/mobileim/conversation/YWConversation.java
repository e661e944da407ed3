// Stand-in for the OpenIM SDK YWConversation: a conversation id.
package com.alibaba.mobileim.conversation;

public class YWConversation {
    private final String mId;

    public YWConversation(String id) {
        mId = id;
    }

    public String getConversationId() {
        return mId;
    }
}
