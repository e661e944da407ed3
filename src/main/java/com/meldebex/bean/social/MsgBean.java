/*
 * Groups one topic with the comments and likes made on it. Each comment and each like carries an
 * int read value and a topicType, and names its author with MsgsBean.Member from the parent bean
 * package, so that class has to fit both lists.
 */
package com.meldebex.bean.social;

import java.util.List;
import com.meldebex.bean.MsgsBean;

public class MsgBean {
    private String id;
    private String topicContent;
    /**
     * A single image string, unlike the imgList that the other post beans use.
     */
    private String imageOne;
    private List<TopicCommentsBean> topicComments;
    private List<TopicLikesBean> topicLikes;
    public String getId() { return id; }
    public String getTopicContent() { return topicContent; }
    public String getImageOne() { return imageOne; }
    public List<TopicCommentsBean> getTopicComments() { return topicComments; }
    public List<TopicLikesBean> getTopicLikes() { return topicLikes; }
    public static class TopicCommentsBean {
        private String id;
        private String commentContent;
        private String commentTime;
        /**
         * Has no setter, so an entry cannot be marked read on this object after loading.
         */
        private int read;
        private int topicType;
        private MsgsBean.Member member;
        public String getId() { return id; }
        public String getCommentContent() { return commentContent; }
        public String getCommentTime() { return commentTime; }
        public int getRead() { return read; }
        public int getTopicType() { return topicType; }
        public MsgsBean.Member getMember() { return member; }
    }
    public static class TopicLikesBean {
        private String id;
        private String likeTime;
        private int read;
        private int topicType;
        private MsgsBean.Member member;
        public String getId() { return id; }
        public String getLikeTime() { return likeTime; }
        public int getRead() { return read; }
        public int getTopicType() { return topicType; }
        public MsgsBean.Member getMember() { return member; }
    }
}
