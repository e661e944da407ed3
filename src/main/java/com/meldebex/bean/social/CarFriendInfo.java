/*
 * One post in the car-friend feed: content, publish time, counters, location, images, car info
 * strings, and the author as a FriendInfo. Only likeNum and isLike have setters, so a like toggle
 * can update the item in place while everything else stays as received. isLike is an int, not a
 * boolean.
 */
package com.meldebex.bean.social;

import java.util.List;

public class CarFriendInfo {
    private String id;
    private String topicContent;
    private String pubTime;
    private int clickNum;
    private int commentNum;
    private int likeNum;
    private int isLike;
    private double lat;
    private double lon;
    private List<String> imgList;
    private String[] carInfs;
    private FriendInfo member;
    public String getId() { return id; }
    public String getTopicContent() { return topicContent; }
    public String getPubTime() { return pubTime; }
    public int getClickNum() { return clickNum; }
    public int getCommentNum() { return commentNum; }
    public int getLikeNum() { return likeNum; }
    public void setLikeNum(int likeNum) { this.likeNum = likeNum; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
    public List<String> getImgList() { return imgList; }
    public String[] getCarInfs() { return carInfs; }
    public FriendInfo getMember() { return member; }
}
