/*
 * Message category with an int id, a name and a list of messages, each a content and a time;
 * getMessages returns the stored list or null.
 */
package com.meldebex.bean;

import java.util.List;

public class MsgCenterBean {
    private int id;
    private String name;
    private List<Message> messages;
    public int getId() { return id; }
    public String getName() { return name; }
    public List<Message> getMessages() { return messages; }
    public static class Message {
        private String content;
        private String createTime;
        public String getContent() { return content; }
        public String getCreateTime() { return createTime; }
    }
}
