/*
 * A friend request: apply status, remark, tip message, and the two users involved, held in friend
 * and self.
 */
package com.meldebex.bean.social;

public class NewFriendInfo implements java.io.Serializable {
    private String applyStatus;
    private String remark;
    private String tipMessage;
    private FriendInfo friend;
    private FriendInfo self;
    public String getApplyStatus() { return applyStatus; }
    public String getRemark() { return remark; }
    public String getTipMessage() { return tipMessage; }
    public FriendInfo getFriend() { return friend; }
    public FriendInfo getSelf() { return self; }
}
