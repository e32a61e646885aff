package com.example.module_shop.shop.activity;

/**
 * One entry of the stored font order ("sp_font_sort"): a font's file name without its extension
 * and whether the text editor hides it. It is stored as JSON with the fields of the text
 * editor's FontSortBean, "name" and "hidden", since both read and write the same list.
 */
public class FontSortBeanShop {
    private String name;
    private boolean hidden;

    public FontSortBeanShop(String key, boolean hidden) {
        this.name = key;
        this.hidden = hidden;
    }

    public String getKey() {
        return name;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
