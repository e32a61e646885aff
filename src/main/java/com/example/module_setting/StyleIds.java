/*
 * Holds one fixed style resource id as an int constant.
 */
package com.example.module_setting;

public final class StyleIds {
    public StyleIds() {
    }

    public static final int styleId = 2130772032;
}
