/*
 * Value object for one settings row. Everything is fixed at construction except the value text,
 * which setValue can replace later, for example after a new option is picked.
 */
package com.example.module_setting.model;

/**
 * One settings row: its type (what a tap does), title text, icon, optional value text shown at
 * the right and whether it shows the selected mark instead of the arrow.
 */
public class SettingItem {

    private final int type;
    private final int title;
    private final int iconRes;
    private final boolean selected;
    private String value;

    public SettingItem(int type, int title, int iconRes, boolean selected) {
        // Rows built this way start with no value text, so getSubtitle returns null.
        this(type, title, null, iconRes, selected);
    }

    public SettingItem(int type, int title, String value, int iconRes, boolean selected) {
        this.type = type;
        this.title = title;
        this.value = value;
        this.iconRes = iconRes;
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public int getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the value field: the getter and the setter use different names for the same text.
     */
    public String getSubtitle() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
