/*
 * A friend with car plate and position status. Only positionStatus has a setter, so it can change
 * locally after loading.
 */
package com.meldebex.bean.social;

public class MyFriendInfo {
    private String id;
    private String carNumber;
    private String positionStatus;
    private FriendInfo friend;
    public String getId() { return id; }
    public String getCarNumber() { return carNumber; }
    public String getPositionStatus() { return positionStatus; }
    public void setPositionStatus(String positionStatus) { this.positionStatus = positionStatus; }
    public FriendInfo getFriend() { return friend; }
}
