/*
 * Single-method callback that reports a tapped settings row together with its type value.
 */
package com.example.module_setting;

import android.view.View;

/**
 * Receives a tap on a settings row with the row's type.
 */
public interface ItemClickListener {
    void onItemClick(View view, int type);
}
