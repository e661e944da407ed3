/*
 * A user as listed among friends: id, account, names, avatar path, sex and huanxin value from the
 * server, plus two fields set locally. checkbox and letter are the only fields with setters, so a
 * list screen can mark a selection and attach a letter to each entry without touching the server
 * fields.
 */
package com.meldebex.bean.social;

import java.io.Serializable;

public class FriendInfo implements Serializable {
    private String id;
    private String account;
    private String name;
    private String nickName;
    private String imgPath;
    private String sex;
    private String huanxin;
    private boolean checkbox;
    private String letter;
    public String getId() { return id; }
    public String getAccount() { return account; }
    public String getName() { return name; }
    public String getNickName() { return nickName; }
    public String getImgPath() { return imgPath; }
    public String getSex() { return sex; }
    public String getHuanxin() { return huanxin; }
    public boolean isCheckbox() { return checkbox; }
    public void setCheckbox(boolean checkbox) { this.checkbox = checkbox; }
    public String getLetter() { return letter; }
    public void setLetter(String letter) { this.letter = letter; }
}
