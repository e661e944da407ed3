/*
 * Mutable form-style record in which every field has a getter and a setter, plus a nested
 * ApproachList of extra points. Coordinates and values such as cost are kept as Strings, so
 * nothing here parses or checks them. The picture is held in two forms, an image String and an
 * imageFile, and the class never keeps them in step.
 */
package com.meldebex.bean;

import java.io.File;
import java.util.List;

public class FoundNewBean {
    private String id;
    private String club_id;
    private String club_name;
    private String title;
    private String cost;
    /**
     * The three time fields are independent Strings; no order between startTime, endTime and
     * cutoffTime is enforced.
     */
    private String startTime;
    private String endTime;
    private String cutoffTime;
    private String detail;
    private String frequency;
    private String gather_address;
    /**
     * Gather latitude and longitude are text, unlike LocationBean's doubles, so a caller must
     * convert them and handle null or non-numeric values.
     */
    private String gather_latitude;
    private String gather_longitude;
    private String idCard;
    private String telephone;
    private String image;
    /**
     * Only a java.io.File reference is held; nothing here checks that the file exists or reads it.
     */
    private File imageFile;
    private String remark;
    /**
     * mList stays null until setmList is called; the setter keeps the caller's list instance
     * rather than a copy, so later changes to that list show through getmList.
     */
    private List<ApproachList> mList;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getClub_id() { return club_id; }
    public void setClub_id(String club_id) { this.club_id = club_id; }
    public String getClub_name() { return club_name; }
    public void setClub_name(String club_name) { this.club_name = club_name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCost() { return cost; }
    public void setCost(String cost) { this.cost = cost; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getCutoffTime() { return cutoffTime; }
    public void setCutoffTime(String cutoffTime) { this.cutoffTime = cutoffTime; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getFrequency() { return frequency; }
    public void setFrequency(String frequency) { this.frequency = frequency; }
    public String getGather_address() { return gather_address; }
    public void setGather_address(String gather_address) { this.gather_address = gather_address; }
    public String getGather_latitude() { return gather_latitude; }
    public void setGather_latitude(String gather_latitude) { this.gather_latitude = gather_latitude; }
    public String getGather_longitude() { return gather_longitude; }
    public void setGather_longitude(String gather_longitude) { this.gather_longitude = gather_longitude; }
    public String getIdCard() { return idCard; }
    public void setIdCard(String idCard) { this.idCard = idCard; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public File getImageFile() { return imageFile; }
    public void setImageFile(File imageFile) { this.imageFile = imageFile; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public List<ApproachList> getmList() { return mList; }
    public void setmList(List<ApproachList> mList) { this.mList = mList; }
    /**
     * One point on a route: an address plus latitude and longitude Strings, all mutable through
     * setters and, like the gather fields, never parsed.
     */
    public static class ApproachList {
        private String address;
        private String latitude;
        private String longitude;
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getLatitude() { return latitude; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        public String getLongitude() { return longitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
    }
}
