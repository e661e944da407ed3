package com.meldebex.bean;

import java.util.List;

/**
 * Named category with an icon, grouping check items. The list is kept by reference, so values
 * written by jsonToCarCheckBeans into the same list show up here.
 */
public class CarCheckResultBean {
    private String name;
    private int icon;
    private List<CarCheckBean> carCheckBeens;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public List<CarCheckBean> getCarCheckBeens() { return carCheckBeens; }
    public void setCarCheckBeens(List<CarCheckBean> carCheckBeens) { this.carCheckBeens = carCheckBeens; }
}
