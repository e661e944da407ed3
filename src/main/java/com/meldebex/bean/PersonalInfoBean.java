/*
 * Read-only profile: names, phone, email and image path as Strings, sex as an int defaulting to 0,
 * and clubStatus kept as a String rather than a number.
 */
package com.meldebex.bean;

public class PersonalInfoBean {
    private String name;
    private String nickName;
    private String phone;
    private String email;
    private String imgPath;
    private int sex;
    private String clubStatus;
    public String getName() { return name; }
    public String getNickName() { return nickName; }
    public String getPhone() { return phone; }
    public String getEmail() { return email; }
    public String getImgPath() { return imgPath; }
    public int getSex() { return sex; }
    public String getClubStatus() { return clubStatus; }
}
