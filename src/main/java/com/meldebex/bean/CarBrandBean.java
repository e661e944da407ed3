package com.meldebex.bean;

/**
 * Brand entry with id, name, logo path and letter; only the name and letter can be changed after
 * the entry is filled.
 */
public class CarBrandBean {
    private String id;
    private String name;
    private String logoPath;
    private String letter;
    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogoPath() { return logoPath; }
    public String getLetter() { return letter; }
    public void setLetter(String letter) { this.letter = letter; }
}
