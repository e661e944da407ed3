/*
 * Mutable menu entry: a title and an int logo whose value the class never checks.
 */
package com.meldebex.bean;

public class MenuBean {
    private String title;
    private int logo;
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getLogo() { return logo; }
    public void setLogo(int logo) { this.logo = logo; }
}
