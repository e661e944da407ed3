// Stand-in for the OpenIM SDK conversation service: keeps the kit's conversations in memory, contacts no server.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class IYWConversationService {
    private final List<YWConversation> mConversations = new ArrayList<>();

    public YWConversation getCustomConversationByConversationId(String id) {
        for (YWConversation c : mConversations) if (c.getConversationId().equals(id)) return c;
        YWConversation c = new YWConversation(id);
        mConversations.add(c);
        return c;
    }

    public void markReaded(YWConversation conversation) {
        // 无未读计数可清
    }

    public List<YWConversation> getConversationList() {
        return mConversations;
    }
}
