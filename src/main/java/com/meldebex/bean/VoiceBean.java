/*
 * One line of a voice assistant exchange. VoiceBeanUtils stores id in the side column, where 1 is
 * the user and 2 a reply, and type is the icon attached to a reply.
 */
package com.meldebex.bean;

public class VoiceBean {
    private int id;
    private String content;
    private int type;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
