/*
 * A group found by search: id, group number, name and image path. Being Serializable lets it
 * travel in an Intent extra.
 */
package com.meldebex.bean.social;

import java.io.Serializable;

public class GroupSearchBean implements Serializable {
    private String id;
    private String groupNo;
    private String name;
    private String imgPath;
    public String getId() { return id; }
    public String getGroupNo() { return groupNo; }
    public String getName() { return name; }
    public String getImgPath() { return imgPath; }
}
