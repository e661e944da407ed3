/*
 * Message entry about a topic, comment or like that travels between Android components as a
 * Parcelable, with a nested Member author that is Parcelable too. writeToParcel writes nine plain
 * fields and then the member, and CREATOR rebuilds an instance through the protected Parcel
 * constructor, which reads them back in the same order. Setters let callers fill an instance built
 * with the public no-argument constructor.
 */
package com.meldebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgsBean implements Parcelable {
    private String topicId;
    private String topicImage;
    private String topicContent;
    private String topicTime;
    private String commentId;
    private String commentContent;
    private String likeId;
    private int read;
    private int topicType;
    private Member member;
    public MsgsBean() {}
    /**
     * The read order must mirror writeToParcel exactly: seven strings from topicId to likeId, then
     * read and topicType as ints, then member. A new field has to go in at the same position in
     * both methods.
     */
    protected MsgsBean(Parcel in) {
        topicId = in.readString();
        topicImage = in.readString();
        topicContent = in.readString();
        topicTime = in.readString();
        commentId = in.readString();
        commentContent = in.readString();
        likeId = in.readString();
        read = in.readInt();
        topicType = in.readInt();
        // Member's class loader lets the Parcel find the nested class when it rebuilds the author;
        // a null member written by writeParcelable comes back as null.
        member = in.readParcelable(Member.class.getClassLoader());
    }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicImage);
        dest.writeString(topicContent);
        dest.writeString(topicTime);
        dest.writeString(commentId);
        dest.writeString(commentContent);
        dest.writeString(likeId);
        dest.writeInt(read);
        dest.writeInt(topicType);
        // The flags received here are passed on to the nested Member, whose writeToParcel ignores
        // them.
        dest.writeParcelable(member, flags);
    }
    /**
     * Android looks up this public static CREATOR field to unparcel MsgsBean, and newArray builds
     * typed arrays of it.
     */
    public static final Creator<MsgsBean> CREATOR = new Creator<MsgsBean>() {
        @Override public MsgsBean createFromParcel(Parcel in) { return new MsgsBean(in); }
        @Override public MsgsBean[] newArray(int size) { return new MsgsBean[size]; }
    };
    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
    public String getTopicImage() { return topicImage; }
    public void setTopicImage(String topicImage) { this.topicImage = topicImage; }
    public String getTopicContent() { return topicContent; }
    public void setTopicContent(String topicContent) { this.topicContent = topicContent; }
    public String getTopicTime() { return topicTime; }
    public void setTopicTime(String topicTime) { this.topicTime = topicTime; }
    public String getCommentId() { return commentId; }
    public void setCommentId(String commentId) { this.commentId = commentId; }
    public String getCommentContent() { return commentContent; }
    public void setCommentContent(String commentContent) { this.commentContent = commentContent; }
    public String getLikeId() { return likeId; }
    public void setLikeId(String likeId) { this.likeId = likeId; }
    public int getRead() { return read; }
    public void setRead(int read) { this.read = read; }
    public int getTopicType() { return topicType; }
    public void setTopicType(int topicType) { this.topicType = topicType; }
    public Member getMember() { return member; }
    public void setMember(Member member) { this.member = member; }
    public static class Member implements Parcelable {
        private String account;
        private String nickName;
        private String imgPath;
        public Member() {}
        /**
         * Reads account, nickName and imgPath in the order Member.writeToParcel writes them; a
         * mismatch would shift values between the three fields.
         */
        protected Member(Parcel in) {
            account = in.readString();
            nickName = in.readString();
            imgPath = in.readString();
        }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(account);
            dest.writeString(nickName);
            dest.writeString(imgPath);
        }
        public static final Creator<Member> CREATOR = new Creator<Member>() {
            @Override public Member createFromParcel(Parcel in) { return new Member(in); }
            @Override public Member[] newArray(int size) { return new Member[size]; }
        };
        public String getAccount() { return account; }
        public String getNickName() { return nickName; }
        public String getImgPath() { return imgPath; }
    }
}
