package com.meldebex.bean;

import java.util.List;

/**
 * Detail of one social post: content, time, counters, like flag, location, image paths and
 * comments, each comment carrying its author's member data. isLike is the only value with a
 * setter, so it is the only one that can change in place after filling.
 */
public class CarFriendDetailBean {
    private String id;
    private String topicContent;
    private String pubTime;
    private int clickNum;
    private int commentNum;
    private int likeNum;
    private int isLike;
    private double lat;
    private double lon;
    /**
     * Relative paths, in the same form that CarFriendImageAdapter appends to its host prefix.
     */
    private List<String> imgList;
    private List<TopicCommentsBean> topicComments;
    public String getId() { return id; }
    public String getTopicContent() { return topicContent; }
    public String getPubTime() { return pubTime; }
    public int getClickNum() { return clickNum; }
    public int getCommentNum() { return commentNum; }
    public int getLikeNum() { return likeNum; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
    public List<String> getImgList() { return imgList; }
    public List<TopicCommentsBean> getTopicComments() { return topicComments; }
    public static class TopicCommentsBean {
        private String id;
        private String commentContent;
        private String commentTime;
        private MemberBean member;
        public String getId() { return id; }
        public String getCommentContent() { return commentContent; }
        public String getCommentTime() { return commentTime; }
        public MemberBean getMember() { return member; }
        /**
         * Author of a comment, with the account and nickname to display and the head image path.
         */
        public static class MemberBean {
            private String id;
            private String account;
            private String nickName;
            private String imgPath;
            public String getId() { return id; }
            public String getAccount() { return account; }
            public String getNickName() { return nickName; }
            public String getImgPath() { return imgPath; }
        }
    }
}
