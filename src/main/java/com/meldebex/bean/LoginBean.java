/*
 * Read-only login result: id, account, appSid, huanxin, nickname, phone and image path as Strings,
 * plus an OrgBean whose getter returns null when no org was filled.
 */
package com.meldebex.bean;

public class LoginBean {
    private String id;
    private String account;
    private String appSid;
    private String huanxin;
    private String nickName;
    private String phone;
    private String imgPath;
    private OrgBean org;
    public String getId() { return id; }
    public String getAccount() { return account; }
    public String getAppSid() { return appSid; }
    public String getHuanxin() { return huanxin; }
    public String getNickName() { return nickName; }
    public String getPhone() { return phone; }
    public String getImgPath() { return imgPath; }
    public OrgBean getOrg() { return org; }
}
