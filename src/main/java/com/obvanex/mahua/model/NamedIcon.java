/*
 * Pairs a display name with an icon URL; CategoryParser.parseItems fills one per JSON row.
 */
package com.obvanex.mahua.model;

public class NamedIcon {
    private String name;
    private String icon;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }

}
