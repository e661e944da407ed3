/*
 * Moves a friend record between Android components as a Parcelable. writeToParcel writes seven
 * strings, and the protected constructor reads them back in the same order. The two lists must be
 * kept in step whenever a field is added or moved.
 */
package com.meldebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddFriendBean implements Parcelable {
    /**
     * Read-only from outside: only the getters are public, and values arrive through the parcel
     * constructor or reflective filling.
     */
    private String id;
    private String account;
    private String name;
    private String nickName;
    private String imgPath;
    private String sex;
    private String huanxin;
    public AddFriendBean() {}
    protected AddFriendBean(Parcel in) {
        // The read order mirrors writeToParcel exactly; swapping two lines would shift values into
        // the wrong fields.
        id = in.readString();
        account = in.readString();
        name = in.readString();
        nickName = in.readString();
        imgPath = in.readString();
        sex = in.readString();
        huanxin = in.readString();
    }
    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(account);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(imgPath);
        dest.writeString(sex);
        dest.writeString(huanxin);
    }
    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<AddFriendBean> CREATOR = new Creator<AddFriendBean>() {
        @Override public AddFriendBean createFromParcel(Parcel in) { return new AddFriendBean(in); }
        @Override public AddFriendBean[] newArray(int size) { return new AddFriendBean[size]; }
    };
    public String getId() { return id; }
    public String getAccount() { return account; }
    public String getName() { return name; }
    public String getNickName() { return nickName; }
    public String getImgPath() { return imgPath; }
    public String getSex() { return sex; }
    public String getHuanxin() { return huanxin; }
}
