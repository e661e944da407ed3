/*
 * An image for upload. imgPath is fixed at construction, and the no-argument constructor leaves it
 * null. webimgPath and status have setters and can be filled later, while remark has none.
 */
package com.meldebex.bean.social;

import java.io.Serializable;

public class UploadImage implements Serializable {
    private String imgPath;
    private String remark;
    private String webimgPath;
    private int status;
    public UploadImage() {}
    public UploadImage(String imgPath) { this.imgPath = imgPath; }
    public String getImgPath() { return imgPath; }
    public String getRemark() { return remark; }
    public String getWebimgPath() { return webimgPath; }
    public void setWebimgPath(String webimgPath) { this.webimgPath = webimgPath; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
