package com.hk.welvarel.gallery.Model;

/**
 * One drawer row: an icon drawable id and its name.
 */
public class DataModel {
    public int icon;
    public String name;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
