/*
 * Holds four fixed integer resource ids as literal constants.
 */
package com.example.module_sub;

public final class ResIds {
    public static final int first = 2131165714;

    public static final int second = 2131165802;


    public static final int third = 2131165913;

    public static final int fourth = 2131166015;

}
