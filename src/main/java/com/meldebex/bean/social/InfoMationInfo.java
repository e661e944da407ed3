/*
 * One news item: name, content URL, publish time, read and like counts, and images. Only likeNum
 * has a setter, so a like can change the count locally while the read count stays as received.
 */
package com.meldebex.bean.social;

import java.io.Serializable;
import java.util.List;

public class InfoMationInfo implements Serializable {
    private String id;
    private String infName;
    private String infContentUrl;
    private String pubTime;
    private int readNum;
    private int likeNum;
    private List<String> imgList;
    public String getId() { return id; }
    public String getInfName() { return infName; }
    public String getInfContentUrl() { return infContentUrl; }
    public String getPubTime() { return pubTime; }
    public int getReadNum() { return readNum; }
    public int getLikeNum() { return likeNum; }
    public void setLikeNum(int likeNum) { this.likeNum = likeNum; }
    public List<String> getImgList() { return imgList; }
}
