/*
 * One maintenance record with time, mileage and money as Strings and a list of performed items,
 * each wrapping an int id and a name.
 */
package com.meldebex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type implements Serializable so the whole record can be serialized; this also needs
 * the list held in proList to be a serializable implementation such as ArrayList.
 */
public class MaintainRecordBean implements Serializable {
    private String id;
    private String maintainTime;
    private String maintainMil;
    private String money;
    private List<ProList> proList;
    public String getId() { return id; }
    public String getMaintainTime() { return maintainTime; }
    public String getMaintainMil() { return maintainMil; }
    public String getMoney() { return money; }
    public List<ProList> getProList() { return proList; }
    public static class ProList implements Serializable {
        private MaintainPro maintainPro;
        public MaintainPro getMaintainPro() { return maintainPro; }
        public static class MaintainPro implements Serializable {
            private int id;
            private String name;
            public int getId() { return id; }
            public String getName() { return name; }
        }
    }
}
