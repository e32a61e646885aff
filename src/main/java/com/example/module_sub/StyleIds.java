/*
 * Holds the literal style id that both dialog builders in the activity use.
 */
package com.example.module_sub;

public final class StyleIds {
    public static final int dialogStyle = 2131886351;
}
