/*
 * Address record passed between Android components as a Parcelable: writeToParcel flattens the
 * eight fields and CREATOR rebuilds them through the protected Parcel constructor. The class has
 * no setters, so a default-constructed instance returns null from every String getter and 0 from
 * getIsDef.
 */
package com.meldebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryAddressBean implements Parcelable {
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String region;
    private String address;
    private int isDef;
    public DeliveryAddressBean() {}
    /**
     * Reads must follow the exact order and types of writeToParcel: seven strings from id to
     * address, then one int. Swapping two reads would put, for example, the phone value into name.
     */
    protected DeliveryAddressBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        region = in.readString();
        address = in.readString();
        isDef = in.readInt();
    }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(address);
        dest.writeInt(isDef);
    }
    public static final Creator<DeliveryAddressBean> CREATOR = new Creator<DeliveryAddressBean>() {
        @Override public DeliveryAddressBean createFromParcel(Parcel in) { return new DeliveryAddressBean(in); }
        @Override public DeliveryAddressBean[] newArray(int size) { return new DeliveryAddressBean[size]; }
    };
    public String getId() { return id; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getRegion() { return region; }
    public String getAddress() { return address; }
    public int getIsDef() { return isDef; }
}
